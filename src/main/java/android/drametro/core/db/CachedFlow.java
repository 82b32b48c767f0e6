/*
 * Plain data holder for a cached item: an id, several string attributes, a Long timestamp and an
 * Integer state, all nullable and exposed only through getters and setters with no checks.
 */
package android.drametro.core.db;

public class CachedFlow {

    private Long id;
    private String cid;
    private String ctype;
    /**
     * Boxed Long, so null means no timestamp was set; unboxing it into a long without a check
     * throws NullPointerException.
     */
    private Long ctimestamp;
    /**
     * Boxed Integer with the same null rule as ctimestamp.
     */
    private Integer cstate;
    private String cdata;
    private String cmark;

    public CachedFlow() {
    }

    public CachedFlow(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order; since five of the seven are Strings, swapping two of them
     * still compiles.
     */
    public CachedFlow(Long id, String cid, String ctype, Long ctimestamp, Integer cstate, String cdata, String cmark) {
        this.id = id;
        this.cid = cid;
        this.ctype = ctype;
        this.ctimestamp = ctimestamp;
        this.cstate = cstate;
        this.cdata = cdata;
        this.cmark = cmark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public Long getCtimestamp() {
        return ctimestamp;
    }

    public void setCtimestamp(Long ctimestamp) {
        this.ctimestamp = ctimestamp;
    }

    public Integer getCstate() {
        return cstate;
    }

    public void setCstate(Integer cstate) {
        this.cstate = cstate;
    }

    public String getCdata() {
        return cdata;
    }

    public void setCdata(String cdata) {
        this.cdata = cdata;
    }

    public String getCmark() {
        return cmark;
    }

    public void setCmark(String cmark) {
        this.cmark = cmark;
    }

}
