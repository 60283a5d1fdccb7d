package brinoria.r960c017c.m21339b33.k95b3d496.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import analytics.events2.ErrorLogger;
import app.freshchat.api.ResultCallback;
import app.freshchat.api.ResultStatus;
import app.message.model.CategoryResult;
import app.model.FaqResponse;
import app.model.SettingsResponse;
import app.participants.Repository;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import brinoria.r960c017c.m21339b33.k95b3d496.service.action.ActionHandler;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BaseRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.BooleanResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.CategoryResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.FaqVoteResponse;
import brinoria.r960c017c.m21339b33.k95b3d496.util.AppExecutors;
import registry.ActionHolder;
import registry.ServiceRegistry;

/**
 * The chat service's client. Its static side takes requests: each goes, on a background thread,
 * to the handler that ServiceRegistry names for it, and its result to the callback on the main
 * thread. An instance calls the chat server at the domain the app was initialized with.
 */
public class ApiClient {
    private static final Gson GSON = new Gson();
    private final Context context;

    public ApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void send(Context context, BaseRequest request) {
        send(context, request, null);
    }

    public static void sendWithCallback(Context context, BaseRequest request, ResultCallback callback) {
        send(context, request, callback);
    }

    public static void upload(Context context, BaseRequest request) {
        send(context, request, null);
    }

    public static void submitVote(Context context, BaseRequest request, ResultCallback callback) {
        send(context, request, callback);
    }

    public static void sendGcmToken(Context context, BaseRequest request) {
        send(context, request, null);
    }

    public static void updateConvReadStatus(Context context, BaseRequest request, ResultCallback callback) {
        send(context, request, callback);
    }

    public static void send(Context context, BaseRequest request, ResultCallback callback) {
        final Context appContext = context.getApplicationContext();
        final ActionHolder holder = new ActionHolder(request, callback);
        // the holder keeps the callback weakly: the caller keeps it alive while it waits
        final ResultCallback strong = callback;
        AppExecutors.getInstance().getNetworkIO().execute(() -> {
            final ApiResult result = execute(appContext, holder.getRequest());
            final ResultCallback target = holder.getCallback() != null ? holder.getCallback() : strong;
            if (target != null) {
                new Handler(Looper.getMainLooper()).post(() -> target.onResult(result));
            }
        });
    }

    /**
     * Serves a request on the calling thread; a request with no handler gets a failed result.
     */
    @SuppressWarnings("unchecked")
    public static ApiResult execute(Context context, BaseRequest request) {
        ActionHandler handler = ServiceRegistry.create(request);
        if (handler == null) {
            return new BooleanResponse(false);
        }
        handler.setContext(context);
        handler.setRequest(AppPreferences.getInstance(context));
        try {
            ApiResult result = handler.process(request);
            return result != null ? result : new BooleanResponse(false);
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
            return new BooleanResponse(false);
        }
    }

    public CategoryResponse fetchCategory(int page, String categoryId, List<String> tags) {
        String path = "/faq/categories?page=" + page + (categoryId != null ? "&categoryId=" + encode(categoryId) : "") + tagQuery(tags);
        CategoryResponse response = withStatus(get(path, CategoryResponse.class), new CategoryResponse());
        new Repository(context).saveCategories(response.getCategories());
        return response;
    }

    /**
     * One article, the articles of a category, or all of them; what is read is kept for search.
     */
    public FaqResponse getFaq(String faqId, String categoryId) {
        String path = faqId != null ? "/faq/articles/" + encode(faqId)
                : categoryId != null ? "/faq/articles?categoryId=" + encode(categoryId) : "/faq/articles";
        FaqResponse response = withStatus(get(path, FaqResponse.class), new FaqResponse());
        new Repository(context).saveArticles(response.getArticles());
        return response;
    }

    public CategoryResult fetchPage(int page, List<String> tags) {
        CategoryResult result = withStatus(get("/faq/categories?page=" + page + tagQuery(tags), CategoryResult.class), new CategoryResult());
        new Repository(context).saveCategories(result.getCategoryList());
        return result;
    }

    public FaqVoteResponse submitVote(String categoryId, String faqId, String vote, String locale) {
        JsonObject body = new JsonObject();
        body.addProperty("categoryId", categoryId);
        body.addProperty("faqId", faqId);
        body.addProperty("vote", vote);
        body.addProperty("locale", locale);
        FaqVoteResponse response = new FaqVoteResponse();
        try {
            int code = call("POST", "/faq/votes", body.toString()).code;
            response.setStatus(code / 100 == 2 ? ResultStatus.SUCCESS : ResultStatus.ERROR);
        } catch (IOException e) {
            ErrorLogger.log(e);
            response.setStatus(ResultStatus.ERROR);
        }
        return response;
    }

    public SettingsResponse fetchSettings() throws IOException {
        Reply reply = call("GET", "/settings", null);
        return reply.code / 100 == 2 ? GSON.fromJson(reply.body, SettingsResponse.class) : null;
    }

    /**
     * Calls the chat server: a path of the app's account, its key in a header, JSON both ways.
     */
    public Reply call(String method, String path, String body) throws IOException {
        AppPreferences preferences = AppPreferences.getInstance(context);
        URL url = new URL(preferences.getDomain() + "/app/" + preferences.getAppId() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("X-App-Key", String.valueOf(preferences.getAppKey()));
        connection.setRequestProperty("User-Agent", preferences.getUserAgent());
        if (preferences.getUserAlias() != null) {
            connection.setRequestProperty("X-User-Alias", preferences.getUserAlias());
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
        String text = "";
        if (in != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            text = bytes.toString("UTF-8");
        }
        connection.disconnect();
        return new Reply(code, text);
    }

    public <T> T get(String path, Class<T> type) {
        try {
            Reply reply = call("GET", path, null);
            return reply.code / 100 == 2 ? GSON.fromJson(reply.body, type) : null;
        } catch (IOException | RuntimeException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    private static <T extends brinoria.r960c017c.m21339b33.k95b3d496.model.BaseModel> T withStatus(T fetched, T empty) {
        if (fetched == null) {
            empty.setStatus(ResultStatus.ERROR);
            return empty;
        }
        fetched.setStatus(ResultStatus.SUCCESS);
        return fetched;
    }

    private static String tagQuery(List<String> tags) {
        StringBuilder query = new StringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                query.append("&tag=").append(encode(tag));
            }
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            return value;
        }
    }

    /** A server reply: its HTTP status and body. */
    public static class Reply {
        public final int code;
        public final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }
}
