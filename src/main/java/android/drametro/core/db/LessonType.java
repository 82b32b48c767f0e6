/*
 * Holds one lesson type as three mutable properties: a Long key, an Integer type number and a
 * name, with plain getters and setters and no checks.
 */
package android.drametro.core.db;

public class LessonType {

    private Long id;
    /**
     * Integer rather than int, so it is null until set, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer lessontype_id;
    private String lessontype_name;

    public LessonType() {
    }

    public LessonType(Long id) {
        this.id = id;
    }

    public LessonType(Long id, Integer lessontype_id, String lessontype_name) {
        this.id = id;
        this.lessontype_id = lessontype_id;
        this.lessontype_name = lessontype_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLessontype_id() {
        return lessontype_id;
    }

    public void setLessontype_id(Integer lessontype_id) {
        this.lessontype_id = lessontype_id;
    }

    public String getLessontype_name() {
        return lessontype_name;
    }

    public void setLessontype_name(String lessontype_name) {
        this.lessontype_name = lessontype_name;
    }

}
