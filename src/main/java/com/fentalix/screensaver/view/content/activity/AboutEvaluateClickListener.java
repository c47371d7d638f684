/*
 * Click handler that passes the AboutProject it was built with to WeatherCache.reportUsage; the
 * clicked view itself is not used.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.weather.weatherIf.WeatherCache;

final class AboutEvaluateClickListener
    implements android.view.View.OnClickListener
{

    AboutEvaluateClickListener(AboutProject aboutproject)
    {
        project = aboutproject;
    }

    public final void onClick(View view)
    {
        WeatherCache.reportUsage(project);
    }

    private AboutProject project;
}
