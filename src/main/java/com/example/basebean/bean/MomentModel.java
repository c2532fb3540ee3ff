package com.example.basebean.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A moment: its author (uid, on_live from MomentVideo), the text with its topics, the media (mine_type "0" text,
 * "1" pictures, "2" a video; size "width,height"), the counts, the review status (2 approved) and whether the
 * viewer follows the author.
 */
public class MomentModel extends MomentVideo {
    public String authid = "";
    public String avatar;
    public String nickname;
    public String content = "";
    public String topic_name = "";
    public String topic_id = "";
    public Medals medals;
    public String mine_type = "0";
    public List<String> pic_path = new ArrayList<>();
    public String size = "";
    public String heat_num;
    public boolean is_like;
    public int like_num;
    public int comment_num;
    public int share_num;
    public int gift_num;
    public int status;
    public int is_top;
    public boolean isfollow;

    /** A medal shown beside the nickname. */
    public static class Medals implements java.io.Serializable {
        public String img;
    }

    public boolean isIs_like() {
        return is_like;
    }

    /** The pictures, for the picture viewer. */
    public ArrayList<ImgWatchWrap> toImgWatchAble() {
        ArrayList<ImgWatchWrap> list = new ArrayList<>();
        for (String path : pic_path) {
            ImgWatchWrap wrap = new ImgWatchWrap();
            wrap.thumbnail = path;
            list.add(wrap);
        }
        return list;
    }
}
