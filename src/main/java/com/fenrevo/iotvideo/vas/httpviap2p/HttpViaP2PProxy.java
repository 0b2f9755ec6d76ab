/*
 * Turns calls on an annotated interface into JSON requests sent over the SDK message channel, with
 * results reported through a listener. create wraps the interface in a dynamic proxy that routes
 * every call to invokeInternal. invokeInternal builds the body with createJsonObject and passes it
 * to sendHttpRequest, using the call's last argument as the listener. Each body merges the
 * per-call Field arguments with the static public parameters set through updatePublicParams, which
 * all proxies share. A reply counts as success only when its code is 0.
 */
package com.fenrevo.iotvideo.vas.httpviap2p;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpViaP2PProxy {

    public static final String TAG = "HttpViaP2PProxy";

    /**
     * Shared by every proxy and every call; while it is null, requests carry no public parameters.
     */
    public static Map<String, Object> mPublicParamsMap;

    /**
     * The first map passed is kept as the store itself, so later updates write into that caller's
     * map. Merged keys replace values already present.
     */
    public static void updatePublicParams(Map<String, Object> extraParams) {
        if (mPublicParamsMap == null) {
            mPublicParamsMap = extraParams;
        } else {
            mPublicParamsMap.putAll(extraParams);
        }
    }

    /**
     * 向json对象中添加属性，根据属性类型使用对应的jsonObject api
     *
     * @param o     json对象
     * @param key   属性名
     * @param value 属性值
     */
    public static void addJSONProperty(JsonObject o, String key, Object value) {
        // Only these seven types are written. Any other value, including null, Double, Float or a
        // Map, is dropped without error, so such a Field argument or public parameter never
        // reaches the request.
        if (value instanceof String) {
            o.addProperty(key, (String) value);
        } else if (value instanceof Integer) {
            o.addProperty(key, (Integer) value);
        } else if (value instanceof Long) {
            o.addProperty(key, (Long) value);
        } else if (value instanceof Byte) {
            o.addProperty(key, (Byte) value);
        } else if (value instanceof Short) {
            o.addProperty(key, (Short) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else if (value instanceof List) {
            o.add(key, JSONUtils.GSON.toJsonTree(value));
        }
    }

    public static void addPublicParams(JsonObject o) {
        if (mPublicParamsMap == null) {
            return;
        }
        Set<String> keySet = mPublicParamsMap.keySet();
        // This runs after the Field arguments are added, and JsonObject.add overwrites an existing
        // member, so a public parameter with the same key replaces the per-call value.
        for (String key : keySet) {
            addJSONProperty(o, key, mPublicParamsMap.get(key));
        }
    }

    /**
     * 根据方法注解和参数的Field注解，生成请求的json对象
     *
     * @param method 方法对象
     * @param args   方法参数
     * @return json对象
     */
    public static JsonObject createJsonObject(final Method method, Object[] args) {
        // Result shape, e.g. for url "/dev/list", method "post" and one @Field("id") argument "a":
        // {"http":{"url":"/dev/list","type":"post"},"data":{"id":"a", plus public parameters}}.
        JsonObject json = new JsonObject();
        Annotation[] MethodAnnotations = method.getAnnotations();
        // Only the first HttpViaP2PMethod is used; without one the body has no http member.
        for (Annotation methodAnnotation : MethodAnnotations) {
            if (methodAnnotation instanceof HttpViaP2PMethod) {
                HttpViaP2PMethod m = (HttpViaP2PMethod) methodAnnotation;
                String url = m.url();
                String methodName = m.method();
                JsonObject http = new JsonObject();
                http.addProperty("url", url);
                http.addProperty("type", methodName);
                json.add("http", http);
                break;
            }
        }
        Annotation[][] annotations = method.getParameterAnnotations();
        JsonObject data = new JsonObject();
        if (annotations.length > 0) {
            // i counts the Field annotations seen, not the parameters, and indexes args with it.
            // For (@Field("id") String id, @Field("n") int n, SubscriberListener l), args[0] goes
            // under "id", the boxed int args[1] goes under "n", and the unannotated listener is
            // skipped.
            int i = 0;
            for (Annotation[] annotationsLevel2 : annotations) {

                for (Annotation annotation : annotationsLevel2) {
                    if (annotation instanceof Field) {
                        Object value = args[i];
                        String valueName = ((Field) annotation).value();
                        addJSONProperty(data, valueName, value);
                        i++;
                    }
                }

            }
        }
        addPublicParams(data);
        json.add("data", data);
        return json;
    }

    /**
     * 通过动态代理创建请求实例
     *
     * @param serviceInterface 描述请求接口的service
     * @param <T>              service类型
     * @return 请求实例
     */
    public static <T> T create(final Class<T> serviceInterface) {
        // Every call on the proxy, including methods declared by Object, lands in invokeInternal.
        InvocationHandler handler = new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                return invokeInternal(proxy, method, args);
            }
        };
        return (T) Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class<?>[]{serviceInterface}, handler);
    }

    public static Object invokeInternal(Object proxy, Method method, Object[] args) throws Throwable {
        LogUtils.i(TAG, "invokeInternal\n" + proxy.getClass().getName() + "\n" + method.toGenericString() + "\n" + Arrays.toString
                (args));
        JsonElement jsonElement = createJsonObject(method, args);
        // The listener must be the last argument; without one a Throwable reaches the caller and
        // nothing is sent.
        if (args.length <= 0 || !(args[args.length - 1] instanceof SubscriberListener)) {
            throw new Throwable("SubscriberListener must not be null");
        }
        sendHttpRequest(jsonElement.toString(), (SubscriberListener) args[args.length - 1]);
        // Results arrive only through the listener; the proxy call itself always returns null.
        return null;
    }

    /**
     * 通过json的方式发起web接口请求，code非0时以错误码和错误信息回调失败
     *
     * @param json     发起请求的json请求
     * @param listener 请求结果回调，返回的不是json时会抛出异常
     */
    public static void sendHttpRequest(String json, final SubscriberListener listener) {
        LogUtils.i(TAG, "P2P webapi request " + json);
        // The body is sent to the "HTTP_PROXY/REQ" channel as bytes in the platform default
        // charset, and onSuccess decodes the reply with that same default.
        IoTVideoSdk.getMessageMgr()
                .sendDataToServer("HTTP_PROXY/REQ", json.getBytes(), new IResultListener<DataMessage>() {
                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onSuccess(DataMessage result) {
                        if (result == null || result.data == null || result.data.length <= 0) {
                            listener.onFail(new Throwable("p2p feedback invalid data"));
                            LogUtils.i(TAG, "P2P webapi response null");
                            return;
                        }
                        LogUtils.i(TAG, "P2P webapi response " + result.toString());
                        // The response is parsed before its code is checked, so a body that is not
                        // a JSON object is reported to the listener as invalid data.
                        String json = new String(result.data);
                        JsonObject jsonObject;
                        HttpRespond entity;
                        try {
                            // The text is parsed twice: the listener gets the full JSON object,
                            // while HttpRespond supplies only the code and msg used to decide the
                            // outcome.
                            jsonObject = string2JsonObject(json);
                            entity = JSONUtils.JsonToEntity(json, HttpRespond.class);
                        } catch (RuntimeException e) {
                            listener.onFail(new Throwable("p2p feedback invalid data"));
                            return;
                        }
                        if (entity != null) {
                            if (entity.getCode() == 0) {
                                listener.onSuccess(jsonObject);
                            } else {
                                // A nonzero code fails with "code:msg", e.g.
                                // {"code":1002,"msg":"x"} gives "1002:x".
                                listener.onFail(new Throwable(entity.getCode() + ":" + entity.getMsg()));
                            }
                        } else {
                            listener.onFail(new Throwable("p2p feedback invalid data"));
                        }
                    }

                    @Override
                    public void onError(int error, String msg) {
                        // Transport errors use the same "error:msg" text as nonzero response
                        // codes.
                        listener.onFail(new Throwable(error + ":" + msg));
                        LogUtils.i(TAG, "P2P webapi response error " + error + ":" + msg);
                    }
                });
    }

    /**
     * Holds only the code and msg members of a response; all other members reach the caller
     * through the JsonObject passed to onSuccess.
     */
    public static class HttpRespond {
        public int code;
        public String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Malformed text and non-object JSON such as an array both throw RuntimeExceptions, which
     * sendHttpRequest turns into a listener failure.
     */
    public static JsonObject string2JsonObject(String jsonString) {
        return new JsonParser().parse(jsonString).getAsJsonObject();
    }
}
