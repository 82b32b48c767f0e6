/*
 * Holds one lesson schedule record as sixteen mutable properties, each with a getter and setter,
 * and does nothing beyond storing what it is given. Every field is a boxed type or a String, so
 * each starts as null, and null stays distinct from zero. Objects come from one of three
 * constructors: empty, key only, or full. They can then be filled or changed through the setters
 * in any order, because no method reads another field or checks a value.
 */
package android.drametro.core.db;

public class LessonSchedule {

    /**
     * Long key. The empty constructor leaves it null; the other two constructors set it.
     */
    private Long id;
    private String old_lesson_id;
    private String resource_url;
    private String name;
    private String teacher_pic_url;
    private String parent_pic_url;
    private String lesson_url;
    private String new_lesson_id;
    private String box_id;
    private String old_course_id;
    /**
     * version, type and priority are Integer, not int, so a record can have no value for them. A
     * caller that unboxes one to int must check for null first, or it gets a NullPointerException.
     */
    private Integer version;
    private String category_id;
    private String theme_id;
    private Integer type;
    /**
     * time is a Long with no unit fixed by this class, and nothing here converts or checks it.
     */
    private Long time;
    private Integer priority;

    /**
     * Leaves every field null, so the setters below are the only way to fill it afterwards.
     */
    public LessonSchedule() {
    }

    /**
     * Sets just the key and leaves the other fifteen fields null.
     */
    public LessonSchedule(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order. Most parameters are Strings, so swapping two of
     * them, for example resource_url and name, still compiles and silently stores each value in
     * the wrong field. Callers must match this order exactly.
     */
    public LessonSchedule(Long id, String old_lesson_id, String resource_url, String name, String teacher_pic_url, String parent_pic_url, String lesson_url, String new_lesson_id, String box_id, String old_course_id, Integer version, String category_id, String theme_id, Integer type, Long time, Integer priority) {
        this.id = id;
        this.old_lesson_id = old_lesson_id;
        this.resource_url = resource_url;
        this.name = name;
        this.teacher_pic_url = teacher_pic_url;
        this.parent_pic_url = parent_pic_url;
        this.lesson_url = lesson_url;
        this.new_lesson_id = new_lesson_id;
        this.box_id = box_id;
        this.old_course_id = old_course_id;
        this.version = version;
        this.category_id = category_id;
        this.theme_id = theme_id;
        this.type = type;
        this.time = time;
        this.priority = priority;
    }

    /**
     * Returns null until a key has been given through a constructor or setId.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOld_lesson_id() {
        return old_lesson_id;
    }

    public void setOld_lesson_id(String old_lesson_id) {
        this.old_lesson_id = old_lesson_id;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacher_pic_url() {
        return teacher_pic_url;
    }

    public void setTeacher_pic_url(String teacher_pic_url) {
        this.teacher_pic_url = teacher_pic_url;
    }

    public String getParent_pic_url() {
        return parent_pic_url;
    }

    public void setParent_pic_url(String parent_pic_url) {
        this.parent_pic_url = parent_pic_url;
    }

    public String getLesson_url() {
        return lesson_url;
    }

    public void setLesson_url(String lesson_url) {
        this.lesson_url = lesson_url;
    }

    public String getNew_lesson_id() {
        return new_lesson_id;
    }

    public void setNew_lesson_id(String new_lesson_id) {
        this.new_lesson_id = new_lesson_id;
    }

    public String getBox_id() {
        return box_id;
    }

    public void setBox_id(String box_id) {
        this.box_id = box_id;
    }

    public String getOld_course_id() {
        return old_course_id;
    }

    public void setOld_course_id(String old_course_id) {
        this.old_course_id = old_course_id;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

}
