/*
 * Wraps one record bean with its module id and flattens both into string parameters for a request.
 */
package com.eldanex.live.sdk.recordbean;

import com.google.gson.Gson;

import java.util.HashMap;

public class BaseRecord<T> {

    private int modid;

    private T module;

    private Gson gson = null;

    public int getModid() {

        return modid;
    }

    public void setModid(int modid) {

        this.modid = modid;
    }

    public T getModule() {

        return module;
    }

    public void setModule(T module) {

        this.module = module;
    }

    public HashMap<String, String> getParams() {

        HashMap<String, String> params = new HashMap<String, String>();
        // "modid" holds the id as decimal text and "module" the bean serialized to JSON by the
        // shared Gson, including its private fields.
        params.put("modid", getModid() + "");
        params.put("module", GsonInstance.INSTANCE.getInstance().toJson(getModule()));
        return params;
    }

}
