/*
 * Classifies a URL by the prefix of its encoded fragment: "/detail" gives 1, "/article" 2, "/czqd"
 * 3 and "/search" 4. Any other fragment gives the default of 2.
 */
package com.evrovan.baby.util;

import android.net.Uri;

public class UrlTypeUtils
{
    public static int getUrlPageType(String originalUrl)
    {
        int result = 2;
        Uri uri = Uri.parse(originalUrl);
        if (uri != null)
        {
            String encodedFragment = uri.getEncodedFragment();
            if (encodedFragment != null)
            {
                if (encodedFragment.startsWith("/detail"))
                {
                    result = 1;
                }
                else if (encodedFragment.startsWith("/article"))
                {
                    result = 2;
                }
                else if (encodedFragment.startsWith("/czqd"))
                {
                    result = 3;
                }
                else if (encodedFragment.startsWith("/search"))
                {
                    result = 4;
                }
            }
            else
            {
                // With no fragment, it classifies the decoded "redirect" query value recursively.
                // A redirect whose fragment starts with "/search" gives 4, and a URL with neither
                // a fragment nor a redirect keeps 2.
                String redirectUrl = uri.getQueryParameter("redirect");
                if (redirectUrl != null)
                {
                    result = getUrlPageType(redirectUrl);
                }
            }
        }
        return result;
    }
}
