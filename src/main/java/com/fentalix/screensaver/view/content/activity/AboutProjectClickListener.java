package com.fentalix.screensaver.view.content.activity;

import android.view.View;

import com.fentalix.weather.weatherIf.WeatherCache;

final class AboutProjectClickListener
    implements android.view.View.OnClickListener
{

    AboutProjectClickListener(AboutProject aboutproject)
    {
        project = aboutproject;
    }

    public final void onClick(View view)
    {
        WeatherCache.reportUsage(project);
    }

    private AboutProject project;
}
