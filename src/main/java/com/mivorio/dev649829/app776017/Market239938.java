/*
 * Opens the store page named by the Market239938_sublink string resource. One of three link forms
 * is chosen from FeatureSupport flags, and an app-scheme URI plus a web URL are passed to
 * FeatureSupport.openMarketLink.
 */
package com.mivorio.dev649829.app776017;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market239938
{
    public void runIntent(Context context)
    {
    	Resources res = context.getApplicationContext().getResources();
        String captionSublink = res.getString(R.string.Market239938_sublink);
        if(FeatureSupport.isAmazonMarket())
        {
           	String id = FeatureSupport.extractAppId(captionSublink);
           	// An empty ID shows a toast instead of opening a link.
           	if(id.length() > 0)
           	{
           		String amazonURI = "amzn://apps/" + id;
           		String amazonURL = "http://www.amazon.com/gp/mas/dl/" + id;
                FeatureSupport.openMarketLink(context, amazonURI, amazonURL);
            } else
            {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else
        if(FeatureSupport.usesCustomMarketUrl())
        {
        	String url = FeatureSupport.getCustomMarketUrl(context, captionSublink); 
        	// A null or empty custom URL does nothing and shows no message.
        	if(url != null && !url.equals(""))
        	{
        		FeatureSupport.openMarketLink(context, url, url);
        	}
        } else
        {
        	String marketUri = "market://" + captionSublink;
        	String marketUrl = null;
        	if(captionSublink.startsWith("details?")
            || captionSublink.startsWith("developer?"))
        	{
        		marketUrl = "http://play.google.com/store/apps/" + captionSublink;
        	}
        	else if(captionSublink.startsWith("dev?"))
        	{
        		marketUrl = "https://play.google.com/store/apps/" + captionSublink;
        	}
        	else
    	    {
        		marketUrl = "http://play.google.com/store/" + captionSublink;
    	    }
            FeatureSupport.openMarketLink(context, marketUri, marketUrl);
        }
    }
}
