// Stand-in for the switch library cl.netswitch.lib (the real one cannot be had): only what the project uses.
package cl.netswitch.lib.message;

import java.util.EnumMap;
import java.util.Map;

/** A message of the switch: a text and a status; a request also carries its originator, layout and labels. */
public class Message {

    public enum Label { UniqueID }

    private final String text;
    private final int status;
    private String layoutName = "";
    private String originator = "";
    private final Map<Label, String> labels = new EnumMap<>(Label.class);
    private boolean request;
    private Message reply;

    public Message(String text) {
        this(text, 0);
    }

    public Message(String text, int status) {
        this.text = text == null ? "" : text;
        this.status = status;
    }

    /** Used by the switch to build a request; not part of the real library's API. */
    public static Message newRequest(String text, String layoutName, String originator, String uniqueId) {
        Message m = new Message(text);
        m.layoutName = layoutName == null ? "" : layoutName;
        m.originator = originator == null ? "" : originator;
        if (uniqueId != null) {
            m.labels.put(Label.UniqueID, uniqueId);
        }
        m.request = true;
        return m;
    }

    /** Used by the switch: the first reply sent to this request, or null. */
    public Message getReply() {
        return reply;
    }

    public String getText() {
        return text;
    }

    public int getStatus() {
        return status;
    }

    /** The label's value, or null when the message does not carry it. */
    public String getLabel(Label label) {
        return labels.get(label);
    }

    public String getLayoutName() {
        return layoutName;
    }

    public String getOriginator() {
        return originator;
    }

    /** Records the reply of this request; only the first reply counts. Does nothing on a message that is not a request. */
    public void sendReply(Message reply) {
        if (request && this.reply == null && reply != null) {
            this.reply = reply;
        }
    }

    @Override
    public String toString() {
        return status + "|" + text;
    }
}
