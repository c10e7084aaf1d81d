/*
 * Robolectric tests that drive MainDao and BoardDao against the ApiStub process on the API root.
 * The process starts once for the class and keeps its data between tests. Tests that add data
 * therefore make titles and member ids unique with System.nanoTime, and they compare counts before
 * and after instead of using fixed numbers.
 */
package com.solmelio.gansu.dao.api;

import static org.junit.Assert.*;

import com.solmelio.gansu.common.net.http.RequestConfig;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;

import java.nio.file.*;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private static final String API = "https://api.example/";
    private final MainDao main = new MainDao(RuntimeEnvironment.getApplication(), new RequestConfig(API));
    private final BoardDao board = new BoardDao(RuntimeEnvironment.getApplication(), new RequestConfig(API));
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts the stand-in (it quits where one runs) and waits for it. */
    @BeforeClass
    public static void startStub() throws Exception {
        // Launches ApiStub.java in single-file source mode with this JDK; the relative path needs
        // the project root as the working directory.
        Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiStub.java").start();
        // Nothing else ends the child process, so this hook destroys it when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        // Blocks until the child's first output, which is printed after its server starts; if the
        // child exits first, read returns -1 and the tests go on.
        stub.getInputStream().read();
    }

    /**
     * Reads the arguments as name then value: ("code", "news") puts code=news, and an odd count
     * throws ArrayIndexOutOfBoundsException. Returns the same object so it can be built inline.
     */
    private static <T extends CommonParams> T params(T params, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            params.map.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    @Test
    public void checkVersionUpdateAndSplashAd() {
        VersionUpdateParams params = new VersionUpdateParams();
        params.jsonUrl = API + "version.json";
        assertEquals("2.1", main.checkVersionUpdate(params).version);
        // A jsonUrl that points at the root, not at a version file, is expected to fail.
        params.jsonUrl = API;
        assertFalse(main.checkVersionUpdate(params)._success);
        RequestSplashADParam splash = new RequestSplashADParam();
        splash.jsonUrl = API + "splash.json";
        assertEquals(3, main.getSplashAd(splash).seconds);
    }

    @Test
    public void getChannelList() {
        // With no jsonPath set, the second top channel is expected to be video.
        assertEquals("video", main.getChannelList(new ChannelListParams()).getList().get(1).getId());
        ChannelListParams file = new ChannelListParams();
        file.jsonPath = "channels.json";
        assertTrue(main.getChannelList(file)._success && main.getChildChannelList(file)._success);
        // A file of another shape, version.json, is expected to fail for both calls.
        file.jsonPath = "version.json";
        assertFalse(main.getChannelList(file)._success || main.getChildChannelList(file)._success);
    }

    @Test
    public void getChildChannelListInfoAndSubscribe() {
        var result = main.getChildChannelList(params(new ChannelListParams(), "code", "news"));
        assertEquals("local", result.getList().get(0).getId());
        assertNull(result.getChildren());
        assertFalse(main.getChildChannelList(params(new ChannelListParams(), "code", "x"))._success);
        assertEquals("Local", main.getChannelInfo(params(new ChannelInfoParams(), "id", "local")).name);
        // An empty map is expected to fail, as is an unknown channel in subscribe below.
        assertFalse(main.getChannelInfo(new ChannelInfoParams())._success);
        assertTrue(main.subscribe(params(new CommonParams(), "memberId", "m1", "channelId", "local"))._success);
        assertFalse(main.subscribe(params(new CommonParams(), "memberId", "m1", "channelId", "x"))._success);
    }

    @Test
    public void getAppConfigAndSiteInfo() {
        assertEquals("Default", main.getAppConfig().name);
        assertTrue(main.getSiteInfo(true)._success);
        assertEquals("Demo site", main.getSiteInfo(false).name);
    }

    @Test
    public void downloadFile() throws Exception {
        List<String> progress = new ArrayList<>();
        String file = folder.getRoot() + "/a";
        // The first URL ends in a slash yet is expected to give the 11-byte file; the second, the
        // bare root, is expected to succeed without replacing it.
        assertTrue(main.downloadFile(file, API + "files/a.txt/", (at, of, done) -> progress.add(at + "/" + of + done)));
        assertTrue(main.downloadFile(file, API, (at, of, done) -> progress.add(at + "/" + of + done)));
        assertEquals("first file\n", Files.readString(Path.of(file)));
        // Two reports come from the first call, then a single done report of 100/100 from the
        // second.
        assertEquals(Arrays.asList("11/11false", "11/11true", "100/100true"), progress);
        // A null file or a null URL is expected to give false; callbacks may be null.
        assertFalse(main.downloadFile(null, API, null) || main.downloadFile(file, null, null));
    }

    @Test
    public void downloadFiles() throws Exception {
        String dir = folder.getRoot().getPath();
        // A missing first URL fails the whole batch, and a.txt, listed after it, is expected not
        // to be saved.
        assertFalse(main.downloadFiles(dir, Arrays.asList(API + "x", API + "files/a.txt"), null));
        assertFalse(Files.exists(Path.of(dir, "a.txt")));
        // Each file is expected to be saved under the last segment of its URL, so b.txt holds the
        // second file.
        assertTrue(main.downloadFiles(dir, Arrays.asList(API + "files/a.txt", API + "files/b.txt"), null));
        assertEquals("second file\n", Files.readString(Path.of(dir, "b.txt")));
        assertFalse(main.downloadFiles(dir, new ArrayList<>(), null) || main.downloadFiles(dir, null, null));
    }

    @Test
    public void reportOpenAppGrantsPoints() {
        assertEquals(5, main.getIntegralRule(new IntegralRuleParams()).list.get(0).points);
        // A fresh member id keeps records from earlier tests or runs out of the counts.
        String member = "m" + System.nanoTime();
        main.reportOpenApp(params(new OpenAppParams(), "memberId", member));
        assertTrue(main.reportOpenApp(params(new OpenAppParams(), "memberId", member))._success);
        // Two opens at 5 points each give two records and a total of 10.
        assertEquals(2, main.getIntegralDetail(params(new IntegralDetailParams(), "memberId", member)).list.size());
        assertEquals(10, main.getPersonalIntegral(params(new PersonalIntegralParams(), "memberId", member)).total);
    }

    @Test
    public void uploadImage() throws Exception {
        BoradUpLoadParams params = params(new BoradUpLoadParams(), "memberId", "m1");
        params.file = folder.newFile();
        // The byte 200 and the CRLF pairs, one of them at the very end, check that the upload and
        // the download return the bytes unchanged.
        Files.write(params.file.toPath(), new byte[] {1, (byte) 200, 13, 10, 13, 10});
        String back = folder.getRoot() + "/back";
        assertTrue(main.downloadFile(back, board.uploadImage(params).url, null));
        assertArrayEquals(Files.readAllBytes(params.file.toPath()), Files.readAllBytes(Path.of(back)));
    }

    /**
     * Adds a type 2 message under a unique title and takes its id from the first search hit.
     */
    private String add(String title) {
        assertTrue(board.addBoard(params(new BoradEditParams(), "title", title, "content", "Dark", "type", "2"))._success);
        return board.searchBoards(params(new BoradSerchParams(), "keyword", title)).list.get(0).id;
    }

    @Test
    public void addAndDeleteBoard() {
        String id = add("Lamp " + System.nanoTime());
        var list = board.getBoardList(params(new BoradListParams(), "size", "999")).list;
        assertEquals(id, list.get(list.size() - 1).id);
        assertFalse(board.addBoard(params(new BoradEditParams(), "title", "", "content", "Dark"))._success);
        assertTrue(board.deleteBoard(params(new GovDetailParams(), "id", id))._success);
        // total is counted without paging and should drop by one after the delete.
        assertEquals(list.size() - 1, board.getBoardList(new BoradListParams()).total);
        assertFalse(board.deleteBoard(params(new GovDetailParams(), "id", id))._success);
    }

    @Test
    public void editBoardAndStatistics() {
        String id = add("Edit " + System.nanoTime());
        var before = board.getBoardStatistics(new CommonParams());
        assertEquals(board.getBoardList(new BoradListParams()).total, before.replied + before.unreplied);
        board.editBoard(params(new BoradEditParams(), "id", id, "title", "Mended", "reply", "Done"));
        assertEquals("Mended", board.getBoardContent(params(new GovDetailParams(), "id", id)).title);
        // Adding a reply is expected to move one message out of unreplied.
        assertEquals(before.unreplied - 1, board.getBoardStatistics(new CommonParams()).unreplied);
        assertFalse(board.getBoardContent(new GovDetailParams())._success);
    }

    @Test
    public void getBoardListAndSearch() {
        add("Page " + System.nanoTime());
        var all = board.getBoardList(params(new BoradListParams(), "type", "2", "size", "999")).list;
        // Page 2 with size 1 should hold the second row of the full filtered list.
        assertEquals(all.get(1).id, board.getBoardList(params(new BoradListParams(), "type", "2", "page", "2", "size", "1")).list.get(0).id);
        assertTrue(all.stream().allMatch(message -> message.type.equals("2")));
        // Message 2 is expected as the first hit; an unknown keyword gives an empty list, not a
        // failure.
        assertEquals("2", board.searchBoards(params(new BoradSerchParams(), "keyword", "school")).list.get(0).id);
        assertTrue(board.searchBoards(params(new BoradSerchParams(), "keyword", "zebra")).list.isEmpty());
    }

    @Test
    public void lookups() {
        assertEquals("Schools", board.getBoardDomain(new CommonParams()).list.get(1).name);
        assertEquals("Mayor", board.getBoardLeaders(new CommonParams()).list.get(0).name);
        assertEquals("p2", board.getBoardDepts(params(new CommonParams(), "domainId", "d2")).list.get(0).id);
        assertEquals("Complaint", board.getBoardTypes(new CommonParams()).list.get(0).name);
    }
}
