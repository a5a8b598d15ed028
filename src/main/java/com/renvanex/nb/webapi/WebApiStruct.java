package com.renvanex.nb.webapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * JSON shapes of the web API answers, read with Gson. Every answer carries a code, 0 meaning
 * success, and its payload under "data".
 */
public class WebApiStruct {

    /**
     * One location group as the web API describes it. Kept inside GroupInfo, so it is
     * Serializable and has a no-arg constructor.
     */
    public static class WebGroupResultData implements Serializable {
        private long gid;
        private String name;
        private String addr;
        private String city;
        private String dist;
        private String uid;
        private int hot;
        private int mbr_cnt;
        private double dis;
        private int msg_cnt;
        private int type;
        /** 1 when the group was created by this request, 0 when it existed already. */
        @SerializedName("new")
        private int isNew;

        public WebGroupResultData() {
        }

        public long getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddr() {
            return addr;
        }

        public String getCity() {
            return city;
        }

        public String getDist() {
            return dist;
        }

        public String getUid() {
            return uid;
        }

        public int getHot() {
            return hot;
        }

        public int getMbr_cnt() {
            return mbr_cnt;
        }

        public void setMbr_cnt(int mbr_cnt) {
            this.mbr_cnt = mbr_cnt;
        }

        public double getDis() {
            return dis;
        }

        public int getMsg_cnt() {
            return msg_cnt;
        }

        public int getType() {
            return type;
        }

        public int getNew() {
            return isNew;
        }

        @Override
        public String toString() {
            return String.format("WebGroupResultData [gid=%s, name=%s, addr=%s, city=%s, dist=%s, uid=%s, hot=%s, mbr_cnt=%s, dis=%s, msg_cnt=%s, type=%s, new=%s]",
                    gid, name, addr, city, dist, uid, hot, mbr_cnt, dis, msg_cnt, type, isNew);
        }
    }

    /**
     * Answer of getGroup and addGroup: the one group for the sent place.
     */
    public static class WebGroupResult {
        private int code = -1;
        private WebGroupResultData data;

        public int getCode() {
            return code;
        }

        public WebGroupResultData getData() {
            return data;
        }

        @Override
        public String toString() {
            return "WebGroupResult [code=" + code + ", data=" + data + "]";
        }
    }

    /**
     * Groups near a place: those of its region (city, district) and those of nearby positions.
     */
    public static class WebGroupListData {
        private WebGroupResultData[] region;
        private WebGroupResultData[] position;

        public WebGroupResultData[] getRegion() {
            return region;
        }

        public WebGroupResultData[] getPosition() {
            return position;
        }
    }

    /**
     * Answer of getGroupList.
     */
    public static class WebGroupListResult {
        private int code = -1;
        private WebGroupListData data;

        public int getCode() {
            return code;
        }

        public WebGroupListData getData() {
            return data;
        }

        @Override
        public String toString() {
            return "WebGroupListResult [code=" + code + ", data=" + data + "]";
        }
    }

    /**
     * Answer of getGroupInfo: one entry per requested group id that the server knows.
     */
    public static class WebGetGroupInfoResult {
        private int code = -1;
        private List<WebGroupResultData> data;

        public boolean isSuccess() {
            return code == 0 && data != null;
        }

        public List<WebGroupResultData> getData() {
            return data;
        }
    }

    /**
     * Answer of register: the new account's id and session token.
     */
    public static class WebRegisterResult {
        private int code = -1;
        private WebRegisterData data;

        public int getCode() {
            return code;
        }

        public WebRegisterData getData() {
            return data;
        }
    }

    public static class WebRegisterData {
        private long imid;
        private String token;

        public long getImid() {
            return imid;
        }

        public String getToken() {
            return token;
        }
    }
}
