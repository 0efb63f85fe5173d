/*
 * Target class for Gson when parsing the JSON in a push's "message-data" extra; the dispatcher and
 * taskno fields are filled by matching field names.
 */
package data;

public class PushMessageData {

    public int dispatcher;
    public long taskno;

    public int getDispatcher() {
        return dispatcher;
    }

    public void setDispatcher(int dispatcher) {
        this.dispatcher = dispatcher;
    }

    public long getTaskno() {
        return taskno;
    }

    public void setTaskno(long taskno) {
        this.taskno = taskno;
    }

}
