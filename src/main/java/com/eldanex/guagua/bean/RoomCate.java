/*
 * Describes one room category: its name, id, URLs, icon, display flag, color and a list of tab
 * pages. Tabs come either from a JSON array, where each element is read into a TabPager and
 * entries with layout 4 are dropped, or from a ready-made list that is stored as given. The class
 * is Serializable with a fixed serialVersionUID.
 */
package com.eldanex.guagua.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomCate implements Serializable {
	private static final long serialVersionUID = 1L;

	private String online;
	private String url;
	private String cat_url;
	private String cat_type;
	private String iconurl;
	private int cat_show;
	private int iconid;
	private String name;
	private int id;
	public String catColor;

	public int getCat_show() {
		return cat_show;
	}

	public void setCat_show(int cat_show) {
		this.cat_show = cat_show;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getIconurl() {
		return this.iconurl;
	}

	public String getCat_url() {
		return cat_url;
	}

	public void setCat_url(String cat_url) {
		this.cat_url = cat_url;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCat_type() {
		return cat_type;
	}

	public void setCat_type(String cat_type) {
		this.cat_type = cat_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIconid() {
		return iconid;
	}

	public void setIconid(int iconid) {
		this.iconid = iconid;
	}

	/**
	 * A separate counter set only through setSize; it is never derived from the tab list.
	 */
	private int size = 0;

	public String getCatColor() {
		return catColor;
	}

	public void setCatColor(String catColor) {
		this.catColor = catColor;
	}

	/**
	 * Package-private; null until one of the setTabList overloads runs, so getTabList can return
	 * null.
	 */
	List<TabPager> tabPagers;

	public static class TabPager extends PersonObject {
		private static final long serialVersionUID = 1L;
		public String title;
		public String tab_url;
		public int layout;
		public int tab_id;

		public TabPager(String title, String tab_url, int layout, int id) {
			super();
			this.title = title;
			this.tab_url = tab_url;
			this.layout = layout;
			this.tab_id = id;
		}

		/**
		 * The JSON key id fills tab_id, while title, tab_url and layout use keys of the same name.
		 */
		public TabPager(JSONObject json) {
			super();
			this.title = getString(json, "title");
			this.tab_url = getString(json, "tab_url");
			this.layout = getInt(json, "layout");
			this.tab_id = getInt(json, "id");
		}
	}

	public void setTabList(JSONArray tabList) {
		try {
			// A new list is made on each call, so earlier tabs are replaced, not appended. Because
			// the list is assigned before the loop, a JSONException partway leaves it holding the
			// tabs read before the failure, and the exception is only printed.
			tabPagers = new ArrayList<RoomCate.TabPager>();
			for (int i = 0; i < tabList.length(); i++) {
				TabPager vTabPager = new TabPager(tabList.getJSONObject(i));
				// tabs with layout 4 are left out
				if(vTabPager.layout!=4){
					tabPagers.add(vTabPager);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the caller's list itself, with no layout-4 filtering and no copy, so later changes to
	 * that list show through getTabList.
	 */
	public void setTabList(List<TabPager> tabList) {
		tabPagers = tabList;
	}

	public List<TabPager> getTabList() {
		return tabPagers;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
