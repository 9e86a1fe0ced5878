/*
 * Reuses the store goods layout with its search bar shown. initView builds one StoreGoodsGrid.
 * Each tap on search posts the store id and the trimmed keyword and refreshes that same grid.
 * Nothing loads before the first tap.
 */
package cn.ct61.shop.app.ui.store;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.ui.newstore.BaseActivity;

/** Searches one store's goods (extra store_id) by a keyword. */
public class StoreSearchActivity extends BaseActivity {
    /**
     * Built once, so every search refreshes the same grid and adapter.
     */
    private StoreGoodsGrid grid;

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
        ((TextView) findViewById(R.id.title)).setText("店内搜索");
    }

    @Override
    protected void initView() {
        // The search bar is made visible here; the all-goods screen that shares this layout leaves
        // it as the layout has it.
        findViewById(R.id.searchBar).setVisibility(View.VISIBLE);
        grid = new StoreGoodsGrid(this, getWindow().getDecorView(), "没有找到相关商品");
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("store_id", getIntent().getStringExtra("store_id"));
                // The keyword is read at tap time and trimmed; an empty one is still sent, as an
                // empty string.
                params.put("keyword", ((EditText) findViewById(R.id.etKeyword)).getText().toString().trim());
                grid.load("https://www.shop.example/mobile/index.php?act=store&op=store_goods", params);
            }
        });
    }
}
