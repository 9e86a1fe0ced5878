/*
 * Builds the store goods screen on the shared base. initTitile sets the title from gc_name, or
 * from a fixed all-goods title. initView hands the decor view to a StoreGoodsGrid and loads the
 * store's goods, passing both extras.
 */
package cn.ct61.shop.app.ui.store;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.ui.newstore.BaseActivity;

/** A store's goods (extra store_id): all of them, or those of one of its categories (extras stc_id, gc_name). */
public class StoreGoodsListFragmentManager extends BaseActivity {

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_store_goods, null);
    }

    @Override
    protected void initTitile() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing gc_name extra is the all-goods case and picks the fixed title.
        String gcName = getIntent().getStringExtra("gc_name");
        ((TextView) findViewById(R.id.title)).setText(gcName == null ? "全部商品" : gcName);
    }

    @Override
    protected void initView() {
        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", getIntent().getStringExtra("store_id"));
        // stc_id is put even when the extra is absent, and then its value is null.
        params.put("stc_id", getIntent().getStringExtra("stc_id"));
        // The decor view is the root searched for the grid and the empty label of this layout.
        new StoreGoodsGrid(this, getWindow().getDecorView(), "暂无商品")
                .load("https://www.shop.example/mobile/index.php?act=store&op=store_goods", params);
    }
}
