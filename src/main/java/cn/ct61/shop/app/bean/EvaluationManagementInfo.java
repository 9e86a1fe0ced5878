/*
 * Holds one review as read-only values filled by a JSON reader: the goods, the reviewer, a score,
 * a time and the text. It also holds the seller's explanation, and a second round of text and
 * explanation for the follow-up.
 */
package cn.ct61.shop.app.bean;

/** A review of the store's goods, with its optional follow-up and the seller's explanations. */
public class EvaluationManagementInfo {

    private String geval_id;
    private String geval_goodsname;
    private String geval_frommembername;
    /**
     * The only numeric field; every other value is kept as text.
     */
    private float geval_scores;
    private String geval_addtime;
    private String geval_content;
    private String geval_explain;
    /**
     * Null when the answer has no follow-up key, so check it before showing the second round.
     */
    private String geval_content_again;
    private String geval_explain_again;

    public String getGeval_id() {
        return geval_id;
    }

    public String getGeval_goodsname() {
        return geval_goodsname;
    }

    public String getGeval_frommembername() {
        return geval_frommembername;
    }

    public float getGeval_scores() {
        return geval_scores;
    }

    public String getGeval_addtime() {
        return geval_addtime;
    }

    public String getGeval_content() {
        return geval_content;
    }

    public String getGeval_explain() {
        return geval_explain;
    }

    public String getGeval_content_again() {
        return geval_content_again;
    }

    public String getGeval_explain_again() {
        return geval_explain_again;
    }
}
