/*
 * Gson target for a page of moments. list holds one ListBean per moment, each with its author,
 * text, like state, counts and the comments shown under it. The like and comment setters let a
 * screen update a moment in place after a like or a new comment, without reloading the page.
 */
package com.evvelia.majiabao.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of moments. Each moment travels whole as the "momentData" extra, so it is Serializable.
 */
public class MomentsListBean {

    /**
     * Null when the reply has no list field.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private String id;
        private String uid;
        private String nickname;
        private String avatar;
        private String content;
        private String is_love;
        /**
         * The two counts are separate from the comments list, so adding a comment to the list
         * leaves comment_num unchanged; a caller must update both.
         */
        private int love_count;
        private int comment_num;
        /**
         * Starts as an empty list, so a moment parsed without a comments field still returns a
         * list from getComments.
         */
        private List<CommentBean> comments = new ArrayList<>();
        private String _request_id;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getIs_love() {
            return is_love;
        }

        public void setIs_love(String is_love) {
            this.is_love = is_love;
        }

        public int getLove_count() {
            return love_count;
        }

        public void setLove_count(int love_count) {
            this.love_count = love_count;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public List<CommentBean> getComments() {
            return comments;
        }

        public String get_request_id() {
            return _request_id;
        }

        /**
         * Must be Serializable too, because comments travel inside the moment passed whole in the
         * momentData extra.
         */
        public static class CommentBean implements Serializable {

            private String id;
            private String uid;
            private String nickname;
            private String content;

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
