/*
 * Supplies the red packet screen's layout, tab ids, list screen, endpoint and done text to the
 * shared card password screen, which does all the work.
 */
package cn.ct61.shop.app.ui.mine;

import cn.ct61.shop.app.R;

/** 领取红包: a red packet card's password adds its red packet to the member's list. */
public class RedpacketPasswordAddActivity extends CardPasswordAddActivity {

	public RedpacketPasswordAddActivity() {
		super(R.layout.activity_redpacket_password_add, R.id.btnRedpacketList, R.id.btnRedpacketPasswordAdd,
				RedpacketListActivity.class,
				"https://mall.example/mobile/index.php?act=member_redpacket&op=rp_pwex", "红包领取成功");
	}
}
