/*
 * Supplies the voucher screen's layout, tab ids, list screen, endpoint and done text to the shared
 * card password screen, which does all the work.
 */
package cn.ct61.shop.app.ui.mine;

import cn.ct61.shop.app.R;

/** 领取代金券: a voucher card's password adds its voucher to the member's list. */
public class VoucherPasswordAddActivity extends CardPasswordAddActivity {

	public VoucherPasswordAddActivity() {
		super(R.layout.activity_voucher_password_add, R.id.btnVoucherList, R.id.btnVoucherPasswordAdd,
				VoucherListActivity.class,
				"https://mall.example/mobile/index.php?act=member_voucher&op=voucher_pwex", "代金券领取成功");
	}
}
