/*
 * Gathers the app-level network calls: version and splash checks, channel and site configuration,
 * file downloads, subscription, points queries and app-open reporting. Most methods build an
 * HttpRequest on a relative endpoint with the inherited config and map the reply with fetch. The
 * version and splash checks instead fetch a raw string from a caller-supplied address and hand it
 * to ResultParser. The channel and site lookups can read a static JSON file; in that case they
 * derive the success flag from whether an id is present. downloadFiles loops over downloadFile,
 * which skips files already on disk and reports progress through a shared callback.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.download.DownloadManager.DownloadTask.ProgressCallback;
import com.solmelio.gansu.common.net.http.HttpRequest;
import com.solmelio.gansu.common.net.http.RequestConfig;
import com.solmelio.gansu.common.net.http.model.HttpMethod;
import com.solmelio.gansu.common.net.repository.BaseRepository;
import com.solmelio.gansu.common.util.Logger;
import com.solmelio.gansu.dao.store.AppPrefs;
import com.solmelio.gansu.dao.util.ResultParser;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;

import java.io.File;
import java.util.List;

/**
 * Like the other repositories, it keeps no fields of its own; every call relies on the config
 * passed to the constructor.
 */
public class MainDao extends BaseRepository {

    public MainDao(Context context, RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * The whole address comes from params.getJsonUrl() and the path argument is empty, so the
     * request goes to that address as given. The raw text is parsed by ResultParser instead of
     * being mapped by fetch.
     */
    public VersionUpdateResult checkVersionUpdate(VersionUpdateParams params) {
        HttpRequest request = new HttpRequest(params.getJsonUrl(), config);
        return ResultParser.parseVersionUpdate(request.fetchString(
                "",
                HttpMethod.GET));
    }

    public ChannelListResult getChannelList(ChannelListParams params) {
        ChannelListResult response;
        // An empty or null JSON path selects the live POST endpoint with the params map. Any other
        // value is fetched directly by GET with no parameters.
        if (TextUtils.isEmpty(params.getJsonPath())) {
            HttpRequest request = new HttpRequest("configapi/api/config/channel/getChannelList", config);
            response = request.fetch(
                    ChannelListResult.class,
                    HttpMethod.POST,
                    params.getMap());
        } else {
            HttpRequest request = new HttpRequest(params.getJsonPath(), config);
            response = request.fetch(
                    ChannelListResult.class,
                    HttpMethod.GET,
                    null);
            // The static file is not given a success flag here, so one is derived: an id such as
            // "12" marks the result successful, while a missing or empty id marks it failed.
            response.set_success(!TextUtils.isEmpty(response.getId()));
        }
        return response;
    }

    /**
     * No caller input is needed; a fresh CommonParams supplies the map posted with the request.
     */
    public AppConfigBean getAppConfig() {
        HttpRequest request = new HttpRequest("configapi/api/config/appTpl/getClienttplData", config);
        return request.fetch(
                AppConfigBean.class,
                HttpMethod.POST,
                new CommonParams().getMap());
    }

    /**
     * Follows the same raw-string pattern as checkVersionUpdate, with parsing done by
     * ResultParser.parseSplashAd.
     */
    public SplashADResult getSplashAd(RequestSplashADParam param) {
        HttpRequest request = new HttpRequest(param.getJsonUrl(), config);
        return ResultParser.parseSplashAd(
                request.fetchString(
                        "",
                        HttpMethod.GET));
    }

    /**
     * Returns true only when the target file already exists or the DOWNLOAD request reports code
     * 0. Null arguments, non-zero codes and thrown exceptions all give false.
     */
    public boolean downloadFile(String filePath, String downloadUrl, ProgressCallback callback) {
        boolean isDown = false;
        try {
            if (filePath == null || downloadUrl == null) {
                return false;
            }
            File file = new File(filePath);
            // An existing file counts as done without any network call. The callback still
            // receives 100 of 100 with the finished flag, so a progress display completes either
            // way. The file's contents are not checked.
            if (file.exists()) {
                if (callback != null) {
                    callback.onProgress(100L, 100L, true);
                }
                return true;
            }
            // Only one trailing slash is removed, for example "files/a.zip/" becomes
            // "files/a.zip".
            if (downloadUrl.endsWith("/")) {
                downloadUrl = downloadUrl.substring(0, downloadUrl.length() - 1);
            }
            HttpRequest request = new HttpRequest(downloadUrl, config);
            // The target File and the callback are passed to execute as named parameters, and an
            // execute result of 0 is the only value treated as success.
            isDown = request.execute(
                    "",
                    HttpMethod.DOWNLOAD,
                    request.createParam("file", file),
                    request.createParam("callback", callback)) == 0;
        } catch (Exception e) {
            // On any exception the error is logged and isDown keeps its last value, which is false
            // unless execute had already returned 0.
            Logger.error("MainDao " + e.getMessage());
        }

        return isDown;
    }

    //根据地址列表，以及本地目录
    public boolean downloadFiles(String localDir, List<String> urls, ProgressCallback callback) {

        // A null or empty list gives false rather than a vacuous success.
        boolean isDownSuccess = false;
        if (urls == null || urls.isEmpty()) {
            return false;
        }

        for (String url : urls) {
            // The local name is the URL's last segment, slash included: localDir "/data/x" with a
            // URL ending "/img/a.png" gives "/data/x/a.png". URLs with the same last segment map
            // to the same local file, so a later one is treated as already downloaded.
            String localFile = localDir + url.substring(url.lastIndexOf("/"));
            isDownSuccess = downloadFile(localFile, url, callback);

            // Downloads stop at the first failure, so the result is true only if every URL
            // succeeded or was already present. The same callback receives progress for each file
            // in turn.
            if (!isDownSuccess) {
                break;
            }
        }
        return isDownSuccess;
    }


    public ChannelInfoResponse getChannelInfo(ChannelInfoParams params) {
        HttpRequest request = new HttpRequest("configapi/api/config/channel/getChannelById", config);
        return request.fetch(
                ChannelInfoResponse.class,
                HttpMethod.POST,
                params.getMap());

    }


    /**
     * Child channels follow the same static-or-live choice as getChannelList, keyed on the JSON
     * path.
     */
    public ChannelListResult getChildChannelList(ChannelListParams params) {
        ChannelListResult response;
        if (TextUtils.isEmpty(params.getJsonPath())) {
            HttpRequest request = new HttpRequest("configapi/api/config/channel/getChildChannelListByCode", config);
            response = request.fetch(
                    ChannelListResult.class,
                    HttpMethod.POST,
                    params.getMap());
            // The live endpoint returns children, which are moved into list and then cleared.
            // Callers can then read child channels from list just as they read results from
            // getChannelList.
            if (response.getChildren() != null) {
                response.setList(response.getChildren());
                response.setChildren(null);
            }
        } else {
            HttpRequest request = new HttpRequest(params.getJsonPath(), config);
            response = request.fetch(
                    ChannelListResult.class,
                    HttpMethod.GET,
                    null);
            response.set_success(!TextUtils.isEmpty(response.getId()));
        }
        return response;
    }

    /**
     * isTest selects a fixed static site JSON file fetched with GET instead of the live site-info
     * endpoint.
     */
    public RequestSiteInfoResult getSiteInfo(boolean isTest) {
        if (isTest) {
            AppPrefs.getSiteJsonUrl();

            HttpRequest request = new HttpRequest("https://api.example/json/config/site.sitejson", config);

            RequestSiteInfoResult result = request.fetch(
                    RequestSiteInfoResult.class,
                    HttpMethod.GET,
                    null);
            // As with the static channel files, success is inferred from a non-empty id.
            result._success = !TextUtils.isEmpty(result.getId());
            return result;
        } else {
            // The live lookup sends a fresh CommonParams map by GET.
            HttpRequest request = new HttpRequest("configapi/api/config/site/getSiteInfo", config);
            return request.fetch(
                    RequestSiteInfoResult.class,
                    HttpMethod.GET,
                    new CommonParams().getMap());
        }

    }

    /**
     * Subscription posts the caller's CommonParams unchanged and reports only a CommonResponse.
     */
    public CommonResponse subscribe(CommonParams params) {
        HttpRequest request = new HttpRequest("memberapi/api/member/subscribe", config);
        return request.fetch(
                CommonResponse.class,
                HttpMethod.POST,
                params.getMap());
    }

    /**
     * The three points calls (detail list, personal total and rule display) all POST their own
     * params map to the points service.
     */
    public IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams params) {

        HttpRequest request = new HttpRequest("integralapi/api/integral/detail/list", config);

        return request.fetch(
                IntegralDetailBaseResponse.class,
                HttpMethod.POST,
                params.getMap());
    }

    public PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params) {

        HttpRequest request = new HttpRequest("integralapi/api/integral/user/query", config);

        return request.fetch(
                PersonalIntegralResponse.class,
                HttpMethod.POST,
                params.getMap());
    }

    public IntegralRuleResponse getIntegralRule(IntegralRuleParams params) {
        HttpRequest request = new HttpRequest("integralapi/api/integral/rule/display", config);

        return request.fetch(
                IntegralRuleResponse.class,
                HttpMethod.POST,
                params.getMap());
    }

    /**
     * App-open reporting is a GET; callers only get a CommonResponse back.
     */
    public CommonResponse reportOpenApp(OpenAppParams params) {
        HttpRequest request = new HttpRequest("operationapi/api/operation/statistics/openApp", config);

        return request.fetch(
                CommonResponse.class,
                HttpMethod.GET,
                params.getMap());
    }
}
