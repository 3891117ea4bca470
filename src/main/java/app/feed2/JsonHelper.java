/*
 * Wraps one shared Gson instance, and both conversions return null instead of throwing when
 * anything goes wrong; getInstance takes the class lock on every call and creates the instance on
 * first use.
 */
package app.feed2;

import com.google.gson.Gson;

public class JsonHelper {

    private static JsonHelper instance;

    private Gson gson;

    public static JsonHelper getInstance(){
        synchronized (JsonHelper.class){
            if (instance ==null){
                instance =  new JsonHelper();
            }
        }
        return instance;
    }

    public JsonHelper(){
       gson = new Gson();
    }

    public String toJson(Object obj){
        String jsonResult = null;
        try {
            jsonResult = gson.toJson(obj);
        }
        catch (Throwable tr){
        }
        return jsonResult;
    }

    /**
     * A null result can mean a parse failure or that Gson itself returned null, for example for
     * null input, so callers can't tell these apart.
     */
    public <T> T fromJson(String json, Class<T> classOfT){
        T resultObj = null;
        try{
            resultObj = gson.fromJson(json,classOfT);
        }
        catch (Throwable tr){

        }
        return resultObj;
    }

}
