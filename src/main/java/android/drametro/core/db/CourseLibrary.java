/*
 * Holds one course-library record as fifteen nullable fields, read and written only through plain
 * getters and setters. The numeric fields version, priority, time and type are boxed, so each can
 * be null instead of defaulting to zero. The class does no checks or conversions and stores every
 * value exactly as given.
 */
package android.drametro.core.db;

public class CourseLibrary {

    /**
     * Stays null unless it is set by the full constructor or by its setter.
     */
    private Integer version;
    private String parent_pic_url;
    private String lesson_url;
    /**
     * The identifier is held as a String, unlike the Long ids of CourseAssist and
     * DailyWorkFlowItem.
     */
    private String id;
    private String name;
    private String teacher_pic_url;
    private String old_course_id;
    /**
     * Boxed, so a missing priority reads as null rather than 0.
     */
    private Integer priority;
    private String old_lesson_id;
    /**
     * A boxed Long that is stored and returned unchanged; this class does not fix its unit.
     */
    private Long time;
    private String resource_url;
    private String category_id;
    private String theme_id;
    /**
     * Boxed, so a missing type reads as null rather than 0.
     */
    private Integer type;
    private String card_id;

    /**
     * Leaves all fifteen fields null, for callers that fill the object through setters.
     */
    public CourseLibrary() {
    }

    /**
     * Assigns all fifteen fields in parameter order. Most parameters are Strings, so arguments
     * passed in the wrong order still compile and end up in the wrong fields, which means every
     * call site must follow this exact order.
     */
    public CourseLibrary(Integer version, String parent_pic_url, String lesson_url, String id, String name,
            String teacher_pic_url, String old_course_id, Integer priority, String old_lesson_id, Long time,
            String resource_url, String category_id, String theme_id, Integer type, String card_id) {
        this.version = version;
        this.parent_pic_url = parent_pic_url;
        this.lesson_url = lesson_url;
        this.id = id;
        this.name = name;
        this.teacher_pic_url = teacher_pic_url;
        this.old_course_id = old_course_id;
        this.priority = priority;
        this.old_lesson_id = old_lesson_id;
        this.time = time;
        this.resource_url = resource_url;
        this.category_id = category_id;
        this.theme_id = theme_id;
        this.type = type;
        this.card_id = card_id;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getOld_course_id() {
        return old_course_id;
    }

    public void setOld_course_id(String old_course_id) {
        this.old_course_id = old_course_id;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getOld_lesson_id() {
        return old_lesson_id;
    }

    public void setOld_lesson_id(String old_lesson_id) {
        this.old_lesson_id = old_lesson_id;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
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

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

}
