/*
 * Turns calls on an annotated interface into JSON requests sent over the SDK's message manager.
 * create returns a dynamic proxy whose calls all go to invokeInternal, which builds
 * {"http":{url,type},"data":{...}} from the method's HttpViaP2PMethod annotation, its @Field
 * parameters and the shared public parameters, then hands it to sendHttpRequest. The reply arrives
 * asynchronously on the SubscriberListener that must be the last argument; updatePublicParams sets
 * the shared parameters merged into every request.
 */
package com.fenrevo.iotvideo.httpviap2p;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;
import com.fenrevo.iotvideo.vas.httpviap2p.Field;
import com.fenrevo.iotvideo.vas.httpviap2p.HttpViaP2PMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class HttpViaP2PProxy {

    public static final String TAG = "HttpViaP2PProxy";

    public static void addJSONProperty(JsonObject jsonObject, String key, Object value) {
        // Only the listed types are written; null and any other type, such as Double or Map, are
        // logged and left out, and List items go through addJsonArrayItem.
        if (value instanceof String) {
            jsonObject.addProperty(key, (String) value);
        } else if (value instanceof Integer) {
            jsonObject.addProperty(key, (Integer) value);
        } else if (value instanceof Long) {
            jsonObject.addProperty(key, (Long) value);
        } else if (value instanceof Byte) {
            jsonObject.addProperty(key, (Byte) value);
        } else if (value instanceof Short) {
            jsonObject.addProperty(key, (Short) value);
        } else if (value instanceof Boolean) {
            jsonObject.addProperty(key, (Boolean) value);
        } else if (value instanceof List) {
            JsonArray jsonArray = new JsonArray();
            for (Object o : (List) value) {
                addJsonArrayItem(jsonArray, o);
            }
            jsonObject.add(key, jsonArray);
        } else if (value instanceof Locale) {
            String language = getCountryLanguage((Locale) value);
            if (!TextUtils.isEmpty(language)) {
                jsonObject.addProperty(key, language);
            }
        } else {
            LogUtils.i(TAG, "addJSONProperty:don't add key:" + key);
        }
    }

    public static void addJsonArrayItem(JsonArray jsonArray, Object o) {
        // List items of types other than those checked here are dropped without a log.
        if (o instanceof String) {
            jsonArray.add((String) o);
        } else if (o instanceof Integer) {
            jsonArray.add((Integer) o);
        } else if (o instanceof Long) {
            jsonArray.add((Long) o);
        } else if (o instanceof Long) {
            jsonArray.add((Long) o);
        } else if (o instanceof Short) {
            jsonArray.add((Short) o);
        } else if (o instanceof Boolean) {
            jsonArray.add((Boolean) o);
        }
    }

    public static void addPublicParams(JsonObject jsonObject) {
        if (mPublicParamsMap == null) {
            return;
        }
        // Added after the @Field values, so a public parameter with the same key replaces the
        // field value.
        for (String s : mPublicParamsMap.keySet()) {
            addJSONProperty(jsonObject, s, mPublicParamsMap.get(s));
        }
    }

    /**
     * Generate Interface Object
     */
    public static <T> T create(final Class<T> object) {
        // The proxy implements only the given interface, and every method call on it, including
        // toString, equals and hashCode, is routed to invokeInternal.
        return (T) Proxy.newProxyInstance(object.getClassLoader(), new Class[] {object},
            new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args)
                    throws Throwable {
                    return invokeInternal(proxy, method, args);
                }
            });
    }

    public static JsonObject createJsonObject(Method method, Object[] args) {
        JsonObject jsonRequestObject = new JsonObject();

        //get Annotations of method
        Annotation[] methodAnnotations = method.getAnnotations();
        // Only the first HttpViaP2PMethod annotation is used; without one the request has no
        // "http" member and invokeInternal sends it with an empty URL.
        for (Annotation methodAnnotation : methodAnnotations) {
            if (methodAnnotation instanceof HttpViaP2PMethod) {
                HttpViaP2PMethod httpMethod = (HttpViaP2PMethod) methodAnnotation;
                String url = httpMethod.url();
                String type = httpMethod.method();

                //http structure
                JsonObject httpObject = new JsonObject();
                httpObject.addProperty("url", url);
                httpObject.addProperty("type", type);
                //http structure object
                jsonRequestObject.add("http", httpObject);
                break;
            }
        }
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        JsonObject fieldsParams = new JsonObject();
        // index advances only on @Field parameters, so their values are taken from args in order;
        // they must therefore come before any unannotated parameter, such as the trailing
        // listener.
        int index = 0;
        for (Annotation[] annotations : parameterAnnotations) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof Field) {
                    Object obj = args[index];
                    addJSONProperty(fieldsParams, ((Field) annotation).value(), obj);
                    index++;
                }
            }
        }
        addPublicParams(fieldsParams);
        jsonRequestObject.add("data", fieldsParams);

        return jsonRequestObject;
    }

    public static String getCountryLanguage(Locale locale) {
        if (locale == null) {
            return null;
        } else {
            // Joins language and country with a hyphen: Locale("en", "US") gives "en-US".
            return locale.getLanguage() + "-" + locale.getCountry();
        }
    }

    public static Object invokeInternal(Object proxy, Method method, Object[] args)
        throws Throwable {
        LogUtils.i(TAG, "invokeInternal\n" + proxy.getClass().getName() + "\n" + method
            .toGenericString() + "\n" + Arrays.toString(args));

        JsonObject jsonObject = createJsonObject(method, args);
        LogUtils.i(TAG, "request content:" + jsonObject.toString());

        //get url
        String url = "";
        // The URL is read back from the built request; sendHttpRequest uses it to pick the reply
        // transform.
        if (jsonObject.has("http") && jsonObject.get("http").isJsonObject() && jsonObject
            .getAsJsonObject("http").has("url")) {
            url = jsonObject.getAsJsonObject("http").get("url").getAsString();
        }

        // The last argument must be a SubscriberListener; otherwise nothing is sent and the call
        // fails with a Throwable.
        if (args.length > 0 && args[args.length - 1] instanceof SubscriberListener) {
            sendHttpRequest(url, jsonObject.toString(),
                (SubscriberListener) args[args.length - 1]);
        } else {
            throw new Throwable("SubscriberListener must not be null");
        }

        // Results only reach the listener, so the proxy method itself always returns null.
        return null;
    }

    public static JsonObject string2JsonObject(String string) {
        // Throws a RuntimeException on text that is not a JSON object, which the reply handler
        // catches.
        return new JsonParser().parse(string).getAsJsonObject();
    }

    /**
     * send request
     */
    public static void sendHttpRequest(final String requestUrl, String request,
        final SubscriberListener listener) {
        LogUtils.i(TAG, "P2P webapi request requestUrl:" + requestUrl
            + request);

        // The request goes out as bytes under "HTTP_PROXY/REQ"; getBytes() uses the platform
        // default charset.
        IoTVideoSdk.getMessageMgr()
            .sendDataToServer("HTTP_PROXY/REQ", request.getBytes(),
                new IResultListener<DataMessage>() {

                    @Override
                    public void onError(int code, String msg) {
                        // The error code and message are packed into a JSON string used as the
                        // Throwable's message, so the listener can parse both back from
                        // getMessage().
                        JSONObject errorObject = new JSONObject();
                        try {
                            errorObject.put("code", code);
                            errorObject.put("msg", msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listener.onFail(new Throwable(errorObject.toString()));
                        LogUtils.i(TAG,
                            "P2P webapi response error " + errorObject.toString());
                    }

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onSuccess(DataMessage dataMessage) {
                        if (dataMessage != null && dataMessage.data != null && dataMessage.data.length > 0) {
                            LogUtils.i(TAG, "P2P webapi response " + dataMessage.toString());

                            // The body is decoded with the platform default charset, and a body
                            // that is not a JSON object is reported as invalid data.
                            String content = new String(dataMessage.data);
                            JsonObject jsonObject;
                            HttpRespond httpRespond;
                            try {
                                // The reply is parsed twice: as a tree passed on to the listener
                                // and as HttpRespond to read its code.
                                jsonObject = string2JsonObject(content);
                                httpRespond = JSONUtils
                                    .JsonToEntity(content, HttpRespond.class);
                            } catch (RuntimeException e) {
                                listener.onFail(new Throwable("p2p feedback invalid data"));
                                return;
                            }
                            if (httpRespond != null) {
                                // Code 0 is success and the tree goes through transformVasResult
                                // with the request URL; any other code fails with the whole reply
                                // text as the message.
                                if (httpRespond.getCode() == 0) {
                                    listener.onSuccess(
                                        HttpResultAdapter.transformVasResult(requestUrl, jsonObject));
                                } else {
                                    listener.onFail(new Throwable(jsonObject.toString()));
                                }
                            } else {
                                listener.onFail(new Throwable("p2p feedback invalid data"));
                            }
                        } else {
                            // An absent or zero-length payload also counts as invalid data.
                            listener.onFail(new Throwable("p2p feedback invalid data"));
                            LogUtils.i(TAG, "P2P webapi response null");
                        }
                    }
                });
    }

    /**
     * Shared by every proxy and read by addPublicParams for each request; null means no public
     * parameters are added.
     */
    public static Map<String, Object> mPublicParamsMap;

    /**
     * The first call stores a copy of the caller's map, so later calls clear and refill that
     * copy; a null map passed to a later call throws.
     */
    public static void updatePublicParams(Map<String, Object> paramsMap) {
        if (mPublicParamsMap == null) {
            mPublicParamsMap = paramsMap == null ? null : new HashMap<>(paramsMap);
        } else {
            mPublicParamsMap.clear();
            mPublicParamsMap.putAll(paramsMap);
        }
    }

    /**
     * Mirrors the reply's top-level code and msg; only getCode is read here, to choose between
     * success and failure.
     */
    static public class HttpRespond {

        public int code;
        public String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
