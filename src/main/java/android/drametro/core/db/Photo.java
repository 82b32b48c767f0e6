/*
 * Holds one photo's values with getters and setters and no other logic. Every field uses a boxed
 * type, so each can be null to mean unset, and nothing in the class keeps fields consistent with
 * each other: a setter changes only its own field.
 */
package android.drametro.core.db;

public class Photo {

    /**
     * id is a Long and photo_id a String, two separate identifiers; the one-argument constructor
     * sets only id and leaves every other field null.
     */
    private Long id;
    private String photo_id;
    private String url;
    private String local_path;
    private String local_compressed_path;
    private String MD5;
    /**
     * publish_time and the publish_year to publish_week_day fields below are independent; setting
     * publish_time does not recompute them, so callers keep them in step themselves.
     */
    private Long publish_time;
    /**
     * Latitude and longitude are null when no position is set, not 0.0, so unboxing them needs a
     * null check first.
     */
    private Double latitude;
    private Double longitude;
    private Integer publish_year;
    private Integer publish_month;
    private Integer publish_day;
    private Integer publish_week;
    private Integer publish_week_day;
    private Integer publish_status;
    /**
     * favored is a Boolean, so null, false and true are three distinct states; unboxing a null
     * value throws NullPointerException.
     */
    private Boolean favored;
    private Long album_id;
    /**
     * claimer_ids and claimer_num are stored separately; setClaimer_ids does not update the count,
     * so the two match only if the caller keeps them in step.
     */
    private String claimer_ids;
    private Integer claimer_num;

    public Photo() {
    }

    public Photo(Long id) {
        this.id = id;
    }

    /**
     * All nineteen arguments are positional and many share a type (six Strings, seven Integers,
     * three Longs), so swapping two of the same type compiles but fills the wrong fields.
     */
    public Photo(Long id, String photo_id, String url, String local_path, String local_compressed_path, String MD5, Long publish_time, Double latitude, Double longitude, Integer publish_year, Integer publish_month, Integer publish_day, Integer publish_week, Integer publish_week_day, Integer publish_status, Boolean favored, Long album_id, String claimer_ids, Integer claimer_num) {
        this.id = id;
        this.photo_id = photo_id;
        this.url = url;
        this.local_path = local_path;
        this.local_compressed_path = local_compressed_path;
        this.MD5 = MD5;
        this.publish_time = publish_time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.publish_year = publish_year;
        this.publish_month = publish_month;
        this.publish_day = publish_day;
        this.publish_week = publish_week;
        this.publish_week_day = publish_week_day;
        this.publish_status = publish_status;
        this.favored = favored;
        this.album_id = album_id;
        this.claimer_ids = claimer_ids;
        this.claimer_num = claimer_num;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getLocal_compressed_path() {
        return local_compressed_path;
    }

    public void setLocal_compressed_path(String local_compressed_path) {
        this.local_compressed_path = local_compressed_path;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public Long getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(Long publish_time) {
        this.publish_time = publish_time;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getPublish_year() {
        return publish_year;
    }

    public void setPublish_year(Integer publish_year) {
        this.publish_year = publish_year;
    }

    public Integer getPublish_month() {
        return publish_month;
    }

    public void setPublish_month(Integer publish_month) {
        this.publish_month = publish_month;
    }

    public Integer getPublish_day() {
        return publish_day;
    }

    public void setPublish_day(Integer publish_day) {
        this.publish_day = publish_day;
    }

    public Integer getPublish_week() {
        return publish_week;
    }

    public void setPublish_week(Integer publish_week) {
        this.publish_week = publish_week;
    }

    public Integer getPublish_week_day() {
        return publish_week_day;
    }

    public void setPublish_week_day(Integer publish_week_day) {
        this.publish_week_day = publish_week_day;
    }

    public Integer getPublish_status() {
        return publish_status;
    }

    public void setPublish_status(Integer publish_status) {
        this.publish_status = publish_status;
    }

    public Boolean getFavored() {
        return favored;
    }

    public void setFavored(Boolean favored) {
        this.favored = favored;
    }

    public Long getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(Long album_id) {
        this.album_id = album_id;
    }

    public String getClaimer_ids() {
        return claimer_ids;
    }

    public void setClaimer_ids(String claimer_ids) {
        this.claimer_ids = claimer_ids;
    }

    public Integer getClaimer_num() {
        return claimer_num;
    }

    public void setClaimer_num(Integer claimer_num) {
        this.claimer_num = claimer_num;
    }

}
