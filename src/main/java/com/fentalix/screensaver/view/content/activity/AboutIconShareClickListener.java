/*
 * Builds a share payload on click: it loads the "icon" drawable, reads the "software_public" bean
 * through ResourceHelper, sets that drawable as the bean's logo and sends the bean through
 * ActionLauncher to ActionTarget.ALL.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.fentalix.controler.tools.action.ActionLauncher;
import com.fentalix.controler.tools.action.ActionTarget;
import com.fentalix.controler.tools.bean.model.BeanInfo;
import com.fentalix.entrance.view.freedom.EntranceView;
import com.fentalix.screensaver.view.content.view.ResourceHelper;
import com.fentalix.tool.ResourceLookup;

final class AboutIconShareClickListener implements OnClickListener {
	private AboutProject project;
	private final Context context;

	AboutIconShareClickListener(AboutProject ap, Context ct) {
		project = ap;
		context = ct;
	}

	@Override
	public final void onClick(View v) {
		// This local shadows the field. Below, plain "context" means the AboutProject, while
		// "this.context" is the constructor's Context and is used only for the drawable id lookup.
		Context context = project;
		Drawable image = project.getResources().getDrawable(
				ResourceLookup.getDrawableId(this.context, "icon"));
		ResourceHelper helper = new ResourceHelper(
				context.getApplicationContext());
		BeanInfo bean = helper.loadBeanFile("software_public", "");
		bean.setLogo(EntranceView.fromDrawable(image));
		ActionLauncher.getInstance(context).send(bean, ActionTarget.ALL, 9);
	}
}
