/*
 * Wraps the message-board endpoints of the government API as blocking calls, one method per
 * endpoint. Each method builds an HttpRequest from a fixed absolute address and the config
 * inherited from BaseRepository. It then calls fetch with the expected response class, an HTTP
 * method and the parameter object's map, and returns whatever fetch produces. No state is kept
 * between calls, so the methods can be used in any order. The image upload differs by attaching a
 * file part, and deletion differs by putting the id into the request path.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.http.HttpRequest;
import com.solmelio.gansu.common.net.http.RequestConfig;
import com.solmelio.gansu.common.net.http.model.HttpMethod;
import com.solmelio.gansu.common.net.repository.BaseRepository;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

/**
 * Every method sends its request with the same RequestConfig, the one given to the constructor and
 * held in the inherited config field.
 */
public class BoardDao extends BaseRepository {
    public BoardDao(Context context, RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * 上传图片
     */
    public BoradUpLoadResponse uploadImage(BoradUpLoadParams params) {
        // POSTFILE sends the params map together with a part named "file" built from
        // params.getFile(). That part name goes into the request as written, so changing it
        // changes what the endpoint receives.
        HttpRequest request = new HttpRequest("https://api.example/govapi/api/app/image/upload", config);
        return request.fetch(BoradUpLoadResponse.class, HttpMethod.POSTFILE, params.getMap(),
                request.createParam("file", params.getFile()));
    }


    /**
     * 获取板块内容详情
     */
    public GovDetailResponse getBoardContent(GovDetailParams params){
        // The detail lookup is a GET, so the map's entries travel with the request rather than in
        // a body built here.
        HttpRequest request = new HttpRequest("https://api.example/govapi/api/getAppMessageBoradContent", config);
        return request.fetch(
                GovDetailResponse.class,
                HttpMethod.GET,
                params.getMap());
    }


    /**
     * 获取板块领域
     */
    public BoardDomainResponse getBoardDomain(CommonParams params){
        // This lookup uses POST, while the leader, statistics, department and type lookups below
        // use GET, even though all of them take CommonParams.
        HttpRequest request = new HttpRequest("https://api.example/govapi/api/getAppMessageBoradDomain", config);
        return request.fetch(
                BoardDomainResponse.class,
                HttpMethod.POST,
                params.getMap());
    }


    /**
     * 获取板块领导
     */
    public BoradLeaderResponse getBoardLeaders(CommonParams params){
        // Leaders, statistics, departments and types all follow the same GET pattern and differ
        // only in endpoint and response class.
        HttpRequest request = new HttpRequest("https://api.example/govapi/api/getAppMessageBoradLeaderList", config);
        return request.fetch(BoradLeaderResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 查询公众问政数据统计
     */
    public BoradStatisticsResponse getBoardStatistics(CommonParams params){
        HttpRequest request = new HttpRequest("https://api.example/govapi/api/appMessageBoradStatistics", config);
        return request.fetch(BoradStatisticsResponse.class, HttpMethod.GET, params.getMap());
    }


    /**
     * 领域分管部门
     */
    public BoradDeptResponse getBoardDepts(CommonParams params){
        HttpRequest request = new HttpRequest("https://api.example/govapi/api/getAppMessageBoradDeptList", config);
        return request.fetch(BoradDeptResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 查询板块类型列表
     */
    public BoardTypeResponse getBoardTypes(CommonParams params){
        HttpRequest request = new HttpRequest("https://api.example/govapi/api/getAppMessageBoardType", config);
        return request.fetch(BoardTypeResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 编辑板块
     */
    public CommonResponse editBoard(BoradEditParams params){
        // addBoard and editBoard take the same BoradEditParams type and return CommonResponse;
        // only the endpoint tells the server which operation is meant.
        HttpRequest request = new HttpRequest("https://api.example/govapi/api/editAppMessageBorad", config);
        return request.fetch(
                CommonResponse.class,
                HttpMethod.POST,
                params.getMap());
    }

    /**
     * 查询板块列表
     */
    public BoradListResponse getBoardList(BoradListParams param){
        // Listing is a GET with BoradListParams, while searchBoards below posts BoradSerchParams
        // to a separate search endpoint.
        HttpRequest request = new HttpRequest("https://api.example/govapi/api/getAppMessageBoradList", config);
        return request.fetch(
                BoradListResponse.class,
                HttpMethod.GET,
                param.getMap());
    }

    /**
     * 板块留言信息搜索
     */
    public BoradSerchResponse searchBoards(BoradSerchParams params){
        HttpRequest request = new HttpRequest("https://api.example/govapi/api/getAppMessageBoradSearchList", config);
        return request.fetch(
                BoradSerchResponse.class,
                HttpMethod.POST,
                params.getMap());

    }

    /**
     * 新增板块
     */
    public CommonResponse addBoard(BoradEditParams params){
        HttpRequest request = new HttpRequest("https://api.example/govapi/api/addAppMessageBorad", config);
        return request.fetch(
                CommonResponse.class,
                HttpMethod.POST,
                params.getMap());
    }

    /**
     * 删除板块
     */
    public CommonResponse deleteBoard(GovDetailParams params){
        // The id is appended to the endpoint path after a slash, and the params map is
        // still posted in the body.
        HttpRequest request = new HttpRequest("https://api.example/govapi/api/deleteAppMessageBorad/"+params.getId(), config);
        // Only a CommonResponse comes back, so callers learn the outcome of the call but receive
        // no board data.
        return request.fetch(
                CommonResponse.class,
                HttpMethod.POST,
                params.getMap());
    }

}
