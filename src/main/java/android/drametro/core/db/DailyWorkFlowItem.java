/*
 * Holds one daily workflow entry as seven nullable fields, with a getter and setter for each and
 * no logic of its own: a Long id, name, prompt and action strings, a user id string, and two Long
 * bounds.
 */
package android.drametro.core.db;

public class DailyWorkFlowItem {

    private Long id;
    private String workflow_name;
    private String workflow_prompt;
    /**
     * A boxed Long, so start can be null; the class never checks it against workflow_end.
     */
    private Long workflow_start;
    private Long workflow_end;
    private String user_id;
    private String workflow_action;

    public DailyWorkFlowItem() {
    }

    /**
     * Sets only the id; the other six fields stay null.
     */
    public DailyWorkFlowItem(Long id) {
        this.id = id;
    }

    /**
     * Assigns all seven fields in parameter order. workflow_start and workflow_end are both Long,
     * so swapping them still compiles and silently reverses the pair.
     */
    public DailyWorkFlowItem(Long id, String workflow_name, String workflow_prompt, Long workflow_start, Long workflow_end, String user_id, String workflow_action) {
        this.id = id;
        this.workflow_name = workflow_name;
        this.workflow_prompt = workflow_prompt;
        this.workflow_start = workflow_start;
        this.workflow_end = workflow_end;
        this.user_id = user_id;
        this.workflow_action = workflow_action;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWorkflow_name() {
        return workflow_name;
    }

    public void setWorkflow_name(String workflow_name) {
        this.workflow_name = workflow_name;
    }

    public String getWorkflow_prompt() {
        return workflow_prompt;
    }

    public void setWorkflow_prompt(String workflow_prompt) {
        this.workflow_prompt = workflow_prompt;
    }

    public Long getWorkflow_start() {
        return workflow_start;
    }

    public void setWorkflow_start(Long workflow_start) {
        this.workflow_start = workflow_start;
    }

    public Long getWorkflow_end() {
        return workflow_end;
    }

    public void setWorkflow_end(Long workflow_end) {
        this.workflow_end = workflow_end;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWorkflow_action() {
        return workflow_action;
    }

    public void setWorkflow_action(String workflow_action) {
        this.workflow_action = workflow_action;
    }

}
