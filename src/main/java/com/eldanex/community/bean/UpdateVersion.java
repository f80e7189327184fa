/*
 * Parses a version check reply into id, version, url, description, pf and an update level.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

/**
 * 更新版本
 *
 */
public class UpdateVersion extends BaseBean {
    public int id;
    public String version;
    public String url;
    public String info;
    public String pf;
    public int update;

    @Override
    public void parse(JSONObject contentJson) {
        this.id = getInt(contentJson, "id");
        this.version = getString(contentJson, "ver");
        // The level is is_force shifted up by one: 0 gives 1, 1 gives 2, and the -1 fallback gives
        // 0.
        this.update = getInt(contentJson, "is_force", -1) + 1;
        this.pf = getString(contentJson, "pf");
        this.url = getString(contentJson, "url");
        this.info = getString(contentJson, "desc");
    }

}
