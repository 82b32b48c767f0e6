/*
 * Builds a fixed sample home feed by parsing inline JSON strings with Gson into each home list
 * model. generateHomessItems calls the per-type generators in a set sequence, so every entry is a
 * fresh object even when two share a type. Gson fills the models by field reflection, not setters,
 * so derived state such as HomessFavoredItem's URL array is built later, on first read.
 */
package com.drametro.swift.parent.biz.home.models;

import com.google.gson.Gson;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

import java.util.ArrayList;
import java.util.List;

public class TestCase_Homess {

    /**
     * Returns 27 items: 8 course, 5 prize, 5 activity, 4 favored, 4 plain time dividers and one
     * divider with a semester, interleaved so that neighbouring rows mostly differ in view type.
     */
    public static List<IListTypesItem> generateHomessItems() {
        List<IListTypesItem> iListTypesItems = new ArrayList<>();
        // Each generator call parses its JSON again, so no two entries share an instance and
        // changing one leaves the others untouched.
        iListTypesItems.add(generateHomessTimeSelectionItem());
        iListTypesItems.add(generateHomessPrizeItem());
        iListTypesItems.add(generateHomessCourseItem());
        iListTypesItems.add(generateHomessActivityItem());
        iListTypesItems.add(generateHomessTimeSelectionItem());
        iListTypesItems.add(generateHomessFavoredItem());
        iListTypesItems.add(generateHomessPrizeItem());
        iListTypesItems.add(generateHomessCourseItem());
        iListTypesItems.add(generateHomessActivityItem());
        iListTypesItems.add(generateHomessCourseItem());
        iListTypesItems.add(generateHomessFavoredItem());
        iListTypesItems.add(generateHomessTimeSelectionItem());
        iListTypesItems.add(generateHomessPrizeItem());
        iListTypesItems.add(generateHomessCourseItem());
        iListTypesItems.add(generateHomessActivityItem());
        iListTypesItems.add(generateHomessCourseItem());
        iListTypesItems.add(generateHomessFavoredItem());
        iListTypesItems.add(generateHomessPrizeItem());
        // The only divider that carries a semester; the other dividers leave that field null.
        iListTypesItems.add(generateHomessTimeSelectionWithDateItem());
        iListTypesItems.add(generateHomessActivityItem());
        iListTypesItems.add(generateHomessCourseItem());
        iListTypesItems.add(generateHomessCourseItem());
        iListTypesItems.add(generateHomessFavoredItem());
        iListTypesItems.add(generateHomessActivityItem());
        iListTypesItems.add(generateHomessTimeSelectionItem());
        iListTypesItems.add(generateHomessPrizeItem());
        iListTypesItems.add(generateHomessCourseItem());
        return iListTypesItems;
    }

    /**
     * Sets only type and date; semester stays null and headerMode false because their keys are
     * absent.
     */
    public static HomessTimeSelectionItem generateHomessTimeSelectionItem() {
        String timeJson = "{\n" +
                "    \"type\": \"time_split_line\",\n" +
                "    \"date\": \"3月1日周一\"\n" +
                "}";
        Gson gson = new Gson();
        return gson.fromJson(timeJson, HomessTimeSelectionItem.class);
    }

    /**
     * Same shape as generateHomessTimeSelectionItem plus a semester key, giving a divider whose
     * getSemester is non-null.
     */
    public static HomessTimeSelectionItem generateHomessTimeSelectionWithDateItem() {
        String timeJson = "{\n" +
                "    \"type\": \"time_split_line\",\n" +
                "    \"date\": \"3月1日周一\",\n" +
                "    \"semester\": \"2015年2月1日-2015年7月1日\"\n" +
                "}";
        Gson gson = new Gson();
        return gson.fromJson(timeJson, HomessTimeSelectionItem.class);
    }

    /**
     * The timestamp 1121221123123 exceeds the int maximum of 2147483647, which is why the model
     * field is a long. The nine photo_list objects become nine PhotoListEntity instances, which
     * getUrls later turns into a nine-element array.
     */
    public static HomessFavoredItem generateHomessFavoredItem() {
        String timeJson = "{\n" +
                "    \"type\": \"behavior\",\n" +
                "    \"timestamp\": 1121221123123,\n" +
                "    \"tag\": \"老师奖励\",\n" +
                "    \"album_id\": \"dsdsdsd\",\n" +
                "    \"album_content\": \"看到我藏哪没？（敢找出来？咬死你Y的，汪...汪汪!!!）\",\n" +
                "    \"photo_list\": [\n" +
                "        {\n" +
                "            \"photo_id\": \"dsds\",\n" +
                "            \"photo_url\": \"http://www.haofaba.com/uploads/110724/1-110H4231S5604.jpg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"photo_id\": \"dsds\",\n" +
                "            \"photo_url\": \"http://pic1.win4000.com/wallpaper/a/4fcead8e036ef.jpg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"photo_id\": \"dsds\",\n" +
                "            \"photo_url\": \"http://www.netbian.com/d/file/20120509/025184b2541c7badc2a8e31bd841732a.jpg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"photo_id\": \"dsds\",\n" +
                "            \"photo_url\": \"http://img4.duitang.com/uploads/item/201212/09/20121209151312_EmnkT.thumb.600_0.jpeg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"photo_id\": \"dsds\",\n" +
                "            \"photo_url\": \"http://d.3987.com/qtqys_150615/001.jpg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"photo_id\": \"dsds\",\n" +
                "            \"photo_url\": \"http://pic.pp3.cn/uploads//20120227YS/40.jpg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"photo_id\": \"dsds\",\n" +
                "            \"photo_url\": \"http://www.ipaddesk.com/uploadfile/2012/0824/20120824101420778.jpg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"photo_id\": \"dsds\",\n" +
                "            \"photo_url\": \"http://image11.m1905.cn/uploadfile/2013/0826/20130826094842168.jpg\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"photo_id\": \"dsds\",\n" +
                "            \"photo_url\": \"http://www.hvbao.com/uploadfile/2011/0723/20110723033316253.jpg\"\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        // fromJson assigns photo_list by reflection and never calls setPhoto_list, so urls stays
        // null until getUrls builds it.
        Gson gson = new Gson();
        return gson.fromJson(timeJson, HomessFavoredItem.class);
    }

    /**
     * Keys are matched to HomessPrizeItem fields by name, and Gson skips any key that has no
     * matching field.
     */
    public static HomessPrizeItem generateHomessPrizeItem() {
        String timeJson = "{\n" +
                "    \"type\": \"behavior\",\n" +
                "    \"timestamp\": 1121221123123,\n" +
                "    \"tag\": \"老师奖励\",\n" +
                "    \"tilte\": \"王乐乐获得一朵小红花\",\n" +
                "    \"content\": \"小朋友很乖哦，加油\"\n" +
                "}";
        Gson gson = new Gson();
        return gson.fromJson(timeJson, HomessPrizeItem.class);
    }

    /**
     * Parsed into HomessCourseItem by field name; both timestamps are plain JSON numbers that Gson
     * converts to whatever numeric types that class declares.
     */
    public static HomessCourseItem generateHomessCourseItem() {
        String timeJson = "{\n" +
                "    \"type\": \"course\",\n" +
                "    \"timestamp\": 1121221,\n" +
                "    \"tag\": \"智慧课程\",\n" +
                "    \"course_id\": \"1q2w3er\",\n" +
                "    \"course_title\": \"大嘴呱呱\",\n" +
                "    \"course_face_pic_url\": \"http://www.haofaba.com/uploads/110724/1-110H4231S5604.jpg\",\n" +
                "    \"course_video_id\": \"1e3w2w1w12\",\n" +
                "    \"course_content\": \"今天上午10: 23，泡泡老师带着李朵朵。。。\",\n" +
                "    \"course_summary\": \"让幼儿园培养小朋友喝水的好习惯\",\n" +
                "    \"course_teacher_comment\": \"回家后要。。。。\",\n" +
                "    \"course_finish_timestamp\": 12323232312\n" +
                "}";
        Gson gson = new Gson();
        return gson.fromJson(timeJson, HomessCourseItem.class);
    }

    /**
     * Unlike the other generators, this JSON leaves its keys unquoted, which Gson's fromJson still
     * accepts because it parses leniently. Nested values such as activity, participation and kid
     * are converted to whatever types HomessActivityItem declares for those names.
     */
    public static HomessActivityItem generateHomessActivityItem() {
        String timeJson = "{\n" +
                "participation_count: 1,\n" +
                "timestamp: 1454487779356,\n" +
                "tag: \"亲子活动\",\n" +
                "activity: {\n" +
                "course: [ ],\n" +
                "date: 1452096000000,\n" +
                "id: \"c89b92fa789149cdb5c3ba6c7ee28826\",\n" +
                "index: 4,\n" +
                "title: \"爸妈要知道\",\n" +
                "summary: \"撒打算先再擦拭\",\n" +
                "content: [\n" +
                "{\n" +
                "content: \"在现场在社区为倒萨\",\n" +
                "type: \"text\"\n" +
                "}\n" +
                "],\n" +
                "topic_id: \"7dd424c97146423698a729ed2eb7e161\",\n" +
                "cover_image: \"http://storage.example/test/cover.png\",\n" +
                "partaked: false,\n" +
                "today: 1454428800000\n" +
                "},\n" +
                "type: \"activity\",\n" +
                "id: \"44447ad621794d89b93ad09006687a5f\",\n" +
                "participation: [\n" +
                "{\n" +
                "commend_users: [ ],\n" +
                "kid: {\n" +
                "kid_id: \"5ffa93f000f14b49bbe4feb1915f3587\",\n" +
                "kid_avatar_url: \"http://storage.example/test/avatar.jpg\",\n" +
                "kid_name: \"粪堆儿\"\n" +
                "},\n" +
                "text: \"基督教看到\",\n" +
                "created_at: 1454487779356,\n" +
                "pic: \"http://storage.example/test/pic.jpg\",\n" +
                "id: \"9ce3b02d7a024e5a899f32f4297b4d1c\",\n" +
                "comments: [ ],\n" +
                "commended: false\n" +
                "}\n" +
                "]\n" +
                "}";
        // fromJson throws a JsonSyntaxException if a value cannot be converted to the declared
        // type of its field.
        Gson gson = new Gson();
        return gson.fromJson(timeJson, HomessActivityItem.class);
    }
}
