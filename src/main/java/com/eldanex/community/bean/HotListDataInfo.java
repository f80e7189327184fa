/*
 * Describes one page of a live anchor list: banners, groups of anchors each under a sub tag, and
 * page counters. parse only stores the raw content object, and the other fields are filled when
 * that content is read back into a new HotListDataInfo by field name. The type given at request
 * time stays on the parser instance. Each anchor carries the host and port pairs of its room's
 * servers and csservers, and a guaGuaRoom flag marks entries that are hall voice rooms.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * 热门列表数据（banner 项）
 */
public class HotListDataInfo extends BaseBean {
    private transient JSONObject my_contentJson;
    private List<BannerBean> banner;
    private List<ListBean> list;
    private PageBean page;
    /** The list type asked for (the live shell's tabs: "hot" or a nav tag id). */
    private transient String type;

    /**
     * Leaves type null; Gson uses this constructor when it builds an instance from the content.
     */
    public HotListDataInfo() {
    }

    /**
     * AnchorHttpClient passes the same string here as in the request's "type" parameter, e.g.
     * "hot" or a nav tag id.
     */
    public HotListDataInfo(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public List<ListBean> getList() {
        return list;
    }

    public PageBean getPage() {
        return page;
    }

    public JSONObject getMy_contentJson() {
        return my_contentJson;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    @Override
    public void parse(JSONObject obj) {
        // Only stores the object; banner, list and page stay null on this instance.
        my_contentJson = obj;
    }

    /**
     * Separate from the top-level BannerBean: it has only img and url, with no act_type, and is
     * filled by field name rather than by hand parsing.
     */
    public static class BannerBean {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Plain counters copied from the content; nothing here checks that curpage lies within
     * totalpage.
     */
    public static class PageBean {
        private int curpage;
        private int totalpage;

        public int getCurpage() {
            return curpage;
        }

        public int getTotalpage() {
            return totalpage;
        }
    }

    /** One group of anchors (or rooms) under its sub tag. */
    public static class ListBean {
        /**
         * The group heading; displayname is the only sub tag field this class reads.
         */
        private SubTagBean subTag;
        private List<DataBean> data;

        public SubTagBean getSubTag() {
            return subTag;
        }

        public void setSubTag(SubTagBean subTag) {
            this.subTag = subTag;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class SubTagBean {
            private String displayname;

            public String getDisplayname() {
                return displayname;
            }

            public void setDisplayname(String displayname) {
                this.displayname = displayname;
            }
        }

        /** A live anchor (its room's servers) or, with guaGuaRoom, a voice room of the hall. */
        public static class DataBean {
            private String rid;
            /**
             * A long here, while SqareListData's DataBean reads the same key as a String.
             */
            private long uid;
            private String name;
            private String livename;
            private String bigheadimg;
            private String midheadimg;
            private String video;
            private int weight;
            private int micnum;
            private int score;
            private int online;
            /**
             * false unless the content or setGuaGuaRoom sets it, so anchors read from JSON count
             * as ordinary entries by default.
             */
            private boolean guaGuaRoom;
            /**
             * Either list reads null when the content lacks it; each server is a host and port
             * pair.
             */
            private List<ServersBean> servers;
            private List<CsserversBean> csservers;

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public long getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public String getLivename() {
                return livename;
            }

            public void setLivename(String livename) {
                this.livename = livename;
            }

            public void setBigheadimg(String bigheadimg) {
                this.bigheadimg = bigheadimg;
            }

            public String getMidheadimg() {
                return midheadimg;
            }

            public void setMidheadimg(String midheadimg) {
                this.midheadimg = midheadimg;
            }

            public String getVideo() {
                return video;
            }

            public int getWeight() {
                return weight;
            }

            public void setMicnum(int micnum) {
                this.micnum = micnum;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getOnline() {
                return online;
            }

            public void setOnline(int online) {
                this.online = online;
            }

            public boolean isGuaGuaRoom() {
                return guaGuaRoom;
            }

            public void setGuaGuaRoom(boolean guaGuaRoom) {
                this.guaGuaRoom = guaGuaRoom;
            }

            public List<ServersBean> getServers() {
                return servers;
            }

            public List<CsserversBean> getCsservers() {
                return csservers;
            }

            public static class ServersBean {
                private String host;
                private int port;

                public String getHost() {
                    return host;
                }

                public int getPort() {
                    return port;
                }
            }

            /**
             * Each cs server carries its own csid alongside its host and port.
             */
            public static class CsserversBean {
                private int csid;
                private String cshost;
                private int csport;

                public int getCsid() {
                    return csid;
                }

                public String getCshost() {
                    return cshost;
                }

                public int getCsport() {
                    return csport;
                }
            }
        }
    }
}
