/*
 * Shows an order detail screen whose layout id BaseActivity obtains; the setup hooks read the
 * order passed in the launching intent and give the navigation bar an up action and a title.
 */
package com.jalladex.custom.ui.activity.order;

import android.view.View;

import res.R;

import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseActivity;

public class OrderDetailActivity extends BaseActivity
    implements View.OnClickListener
{

	@Override
	protected int getLayoutId()
    {
        return R.layout.activity_order_pay_success;
    }

	@Override
	protected void initViews()
    {
    }

	@Override
	protected void onViewsReady()
    {
        super.onViewsReady();
    }

	@Override
	protected void initData()
    {
		// An absent "ORDER" extra yields null, while a serializable value of another type makes
		// this cast throw ClassCastException.
		Order order = (Order)getIntent().getSerializableExtra("ORDER");
    }

	@Override
	protected void initListeners()
    {
        navBar.setHomeAsUp( this );
        navBar.setTitle( getString(R.string.order_detail_title));
    }

	@Override
	public void onClick(View v)
    {
        switch (v.getId())
        {
        default:
            break;
        }
    }
}
