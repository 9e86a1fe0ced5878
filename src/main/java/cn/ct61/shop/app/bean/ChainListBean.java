/*
 * Holds one pick-up store's id, name and address, with a settable flag that a list can flip to
 * mark the store chosen.
 */
package cn.ct61.shop.app.bean;

/** A pick-up store of a chain; type is whether it is the chosen one. */
public class ChainListBean {

    private String chain_id;
    private String chain_name;
    private String chain_address;
    /**
     * Starts false, so no store is marked chosen until setType(true) is called.
     */
    private boolean type;

    public String getChain_id() {
        return chain_id;
    }

    public void setChain_id(String chain_id) {
        this.chain_id = chain_id;
    }

    public String getChain_name() {
        return chain_name;
    }

    public void setChain_name(String chain_name) {
        this.chain_name = chain_name;
    }

    public String getChain_address() {
        return chain_address;
    }

    public void setChain_address(String chain_address) {
        this.chain_address = chain_address;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }
}
