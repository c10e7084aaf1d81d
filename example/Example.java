// A host of the DAOs: it lists the channels, adds a message and lists the messages.

import android.content.ContextWrapper;

import com.solmelio.gansu.common.net.http.RequestConfig;
import com.solmelio.gansu.dao.api.*;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;

/**
 * Both DAOs share one RequestConfig on the API root and contexts that wrap null. The message is
 * built by putting title and content into the params map before addBoard is called. The add's
 * answer is ignored, and the list call follows it, printing each row's id and title.
 */
public class Example {
    public static void main(String[] args) {
        RequestConfig config = new RequestConfig("https://api.example/");
        MainDao main = new MainDao(new ContextWrapper(null), config);
        BoardDao board = new BoardDao(new ContextWrapper(null), config);
        main.getChannelList(new ChannelListParams()).list.forEach(channel -> System.out.println("channel " + channel.name));
        BoradEditParams message = new BoradEditParams();
        message.map.put("title", "Street lamp");
        message.map.put("content", "The lamp is dark");
        board.addBoard(message);
        board.getBoardList(new BoradListParams()).list.forEach(row -> System.out.println(row.id + " " + row.title));
    }
}
