/*
 * Shows one subscription option as a page with its name, monthly cost, total cost and an optional
 * no-trial notice, and reports clicks on it. The factories set the fields directly on the instance
 * rather than through arguments. onSaveInstanceState and onCreateView keep and restore those
 * fields under matching keys. The listener is not saved, so after the fragment is re-created
 * clicks do nothing until setListener is called again. A click on the item reports
 * subscriptionType through onSubscriptionSelected.
 */
package app.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetec.lite.R;

import app.base.BaseFragment;

public class SubscriptionFragment extends BaseFragment implements View.OnClickListener
{
    private SubscriptionListener listener;
    private String subscriptionType = "";
    private String subscriptionName = "";
    private String monthCost = "";
    private String totalCost = "";
    private boolean showTrialInfo = true;

    public static SubscriptionFragment newInstance(SubscriptionListener l,String subscriptionType,
            String subscriptionName,String monthCost,String totalCost){
        // Shows the trial notice by default.
        return newInstanceWithTrialInfo(l,subscriptionType,subscriptionName,monthCost,totalCost,true);
    }

    public static SubscriptionFragment newInstanceWithTrialInfo(SubscriptionListener l,String subscriptionType,
            String subscriptionName,String monthCost,String totalCost,boolean showTrialInfo)
    {
        SubscriptionFragment grid=new SubscriptionFragment();

        grid.setSubscriptionData(subscriptionType,subscriptionName,monthCost);
        grid.setListener(l);
        grid.totalCost =totalCost;
        grid.showTrialInfo = showTrialInfo;

        return(grid);
    }

    public void setListener(SubscriptionListener listener)
    {
        this.listener = listener;
    }

    public void setSubscriptionData(String subscribeType, String subscribeName,String monthCost)
    {
        subscriptionType = subscribeType;
        subscriptionName = subscribeName;
        this.monthCost = monthCost;
    }

    public void onClick(View v)
    {
        // The listener may be null, for example after re-creation, so the click is then ignored.
        if (this.listener != null)
            this.listener.onSubscriptionSelected(subscriptionType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores from saved state when it is present, overwriting any values set by the factory;
        // the keys must match onSaveInstanceState.
        if (savedInstanceState != null) {
            subscriptionType = savedInstanceState.getString("mSubscribeType");
            subscriptionName = savedInstanceState.getString("mSubscribeName");
            monthCost = savedInstanceState.getString("mSubscribeMonthCost");
            totalCost = savedInstanceState.getString("mSubscribeTotalCost");
            showTrialInfo = savedInstanceState.getBoolean("showTrialInfo");
        }

        View v = inflater.inflate(R.layout.activity_subscribtions_pager_item, container, false);

        TextView tvName = (TextView) v.findViewById(R.id.tvName);
        TextView tvCoast = (TextView) v.findViewById(R.id.tvCoast);
        TextView tvMonthCoast = (TextView) v.findViewById(R.id.tvMonthCoast);
        // The no-trial notice is hidden with GONE, so it takes no space when showTrialInfo is
        // false.
        v.findViewById(R.id.tvNoTrial)
                .setVisibility(showTrialInfo ? View.VISIBLE : View.GONE);

        tvName.setText(subscriptionName);
        tvMonthCoast.setText(monthCost);
        tvCoast.setText(totalCost);

        // The whole item area, not a single text view, triggers onClick.
        v.findViewById(R.id.llItem).setOnClickListener(this);

        return v;
    }

    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreateView, or restored pages would show null
        // text.
        outState.putString("mSubscribeType", subscriptionType);
        outState.putString("mSubscribeName", subscriptionName);
        outState.putString("mSubscribeMonthCost", monthCost);
        outState.putString("mSubscribeTotalCost", totalCost);
        outState.putBoolean("showTrialInfo", showTrialInfo);
    }
}
