/*
 * Resource helpers: static id lookups that delegate to ResourceLookup, a static builder for the
 * "设置成功" dialog showing the product entry tied to a CommonResource, and loadBeanFile, which reads
 * a BeanFile.xml from an assets folder, fills in its text and pre-renders its logo image.
 * loadBeanFile needs the Context constructor, since it reads assets and resources through
 * this.context, which the no-argument constructor leaves null. The static methods take their own
 * Context.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.DeviceTool;
import com.fentalix.controler.tools.bean.model.BeanInfo;
import com.fentalix.controler.tools.bean.parse.BeanParser;
import com.fentalix.controler.tools.bean.parse.LogoBuilder;
import com.fentalix.controler.tools.bean.res.DrawableIndex;
import com.fentalix.controler.tools.entry.IconEntry;
import com.fentalix.controler.tools.entry.factory.EntryFactory;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.da.wrapper.activity.EntryProvider;
import com.fentalix.entrance.view.freedom.EntranceView;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.tool.ResourceLookup;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 资源相关操作的辅助类，包括资源相关弹出式提示、资源描述文件解析等.
 */
public class ResourceHelper {
    /** 执行环境变量. */
    private Context context;
    /**
     * 默认构造方法.
     */
    public ResourceHelper() {
    }

    /**
     * 构造方法.
     * @param context 执行环境变量
     */
    public ResourceHelper(Context context) {
        this.context = context;
    }

    /**
     * These wrappers let callers in this package resolve resources by name; each returns whatever
     * ResourceLookup returns for that name.
     */
    public static int getLayoutId(Context context, String name) {
        return ResourceLookup.getLayoutId(context, name);
    }

    public static int getViewId(Context context, String name) {
        return ResourceLookup.getViewId(context, name);
    }

    public static int getStringId(Context context, String name) {
        return ResourceLookup.getStringId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return ResourceLookup.getDrawableId(context, name);
    }

    /**
     * 弹出设置成功提示框.
     *
     * @param context 场景变量
     * @param resource 当前设置资源
     */
    public static void showSettingSuccessDialog(Context context, CommonResource resource) {
        int rBgDraw = ResourceLookup.getDrawableId(context, "dialog_message_bg");
        int rTitleDraw = ResourceLookup.getDrawableId(context, "dialog_title_bg");
        final Dialog dialog = new Dialog(context);
        // Not cancelable, so the back key does not close it; the close icon wired to
        // DismissDialogListener is the way out.
        dialog.setCancelable(false);
        Window w = dialog.getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        // An empty ColorDrawable replaces the window's default frame, so only the title and
        // message backgrounds show.
        w.setBackgroundDrawable(new ColorDrawable());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Width is 90% of the screen with integer division, e.g. a 1080 px wide screen gives 9720
        // / 10 = 972 px.
        int width = (DeviceTool.getScreenWidth(context) * 9) / 10;
        LinearLayout.LayoutParams rootLP = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        rootLP.gravity = Gravity.CENTER;
        root.setLayoutParams(rootLP);
        /** 对话框标题组件. */
        RelativeLayout dialogTitle = new RelativeLayout(context);
        LayoutParams titleLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        dialogTitle.setBackgroundResource(rTitleDraw);
        dialogTitle.setLayoutParams(titleLP);
        TextView title = new TextView(context);
        title.setText("设置成功");
        title.setTextSize(18);
        title.setTextColor(context.getResources().getColor(ResourceLookup.getColorId(context, "color_text_2")));
        RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(textLP);
        ImageView imageButton = new ImageView(context);
        imageButton.setImageResource(ResourceLookup.getDrawableId(context, "image_close_1"));
        RelativeLayout.LayoutParams closeLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels: 5 from the top and right edges of the title bar.
        closeLP.setMargins(0, 5, 5, 0);
        closeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageButton.setLayoutParams(closeLP);
        imageButton.setOnClickListener(new DismissDialogListener(dialog));
        dialogTitle.addView(title);
        dialogTitle.addView(imageButton);
        root.addView(dialogTitle);
        /** 对话框内容组件. */
        RelativeLayout messageLayout = new RelativeLayout(context);

        // Takes the part of the introduction after the first underscore, e.g. "entry_1024" gives
        // "1024"; with no underscore indexOf returns -1, so the whole string is used.
        String productId=resource.getIntroduction().substring(resource.getIntroduction().indexOf("_")+1);
        // EntryProvider must return at least one entry for this id, because only the first element
        // is read and cast to Entry.
        List list=EntryProvider.getEntries(context,productId);
        IconEntry searchEntry=new IconEntry((Entry) list.get(0));
        // The entry's icon is replaced with the image_entrace_1 bitmap; that drawable must be a
        // BitmapDrawable for the cast to succeed.
        Bitmap btm=((BitmapDrawable)context.getResources().getDrawable(ResourceLookup.getDrawableId(context, "image_entrace_1"))).getBitmap();
        searchEntry.setIcon(btm);
        // The icon entry is wrapped through EntryFactory, with -1 as first argument, and rendered
        // with the layout_h_entrance_over layout.
        Entry showEntry= EntryFactory.create(-1,searchEntry);
        EntranceView entView = new EntranceView(context, showEntry, "layout_h_entrance_over");

        // Reuses rootLP, so the message area has the same 90% width as the dialog.
        messageLayout.setLayoutParams(rootLP);
        messageLayout.setBackgroundResource(rBgDraw);
        RelativeLayout.LayoutParams messageLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        entView.getView().setLayoutParams(messageLP);
        messageLayout.addView(entView.getView());
        root.addView(messageLayout);
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * 加载assets中的描述文件.
     *
     * @param directory     assets中的文件夹名称
     * @param replacement   替换词
     * @return bean文件类实体实例，当bean中读取的为图片路径时，会将其预解码为图片二级制流
     */
    public BeanInfo loadBeanFile(final String directory, final String replacement) {
        BeanInfo bean = null;
        try {
            // Each directory must hold a BeanFile.xml; when opening or parsing it raises
            // IOException, the exception is printed and the method returns null.
            bean = BeanParser.parse(this.context.getResources().getAssets().open(directory + "/BeanFile.xml"));
            bean.setDirectory(directory);

            // Every "@" in the text is a placeholder, e.g. "Level @" with "3" gives "Level 3", and
            // with null gives "Level ".
            if (replacement != null) {
                bean.setText(bean.getText().replace("@", replacement));
            } else {
                bean.setText(bean.getText().replace("@", ""));
            }

            final String location = bean.getImagePath();

            if (location != null) {
                Bitmap bitmap = null;

                // A result of 0 counts as not found and sends the lookup on to the other two
                // branches.
                if (DrawableIndex.getInstance(this.context).getDrawableId(location) != 0) {
                    final Drawable drawable = this.context.getResources().getDrawable(
                            DrawableIndex.getInstance(this.context).getDrawableId(location));
                    // Bitmap drawables are used as they are; nine-patches are drawn at their
                    // intrinsic size onto a new bitmap; any other drawable type leaves bitmap null
                    // for LogoBuilder.
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else if (drawable instanceof NinePatchDrawable) {
                        // Drawables that are not opaque get ARGB_8888 to keep alpha, while opaque
                        // ones use RGB_565, e.g. a 100x40 opaque patch becomes a 100x40 RGB_565
                        // bitmap.
                        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                                .getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE
                                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        final Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, drawable
                                .getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        drawable.draw(canvas);
                    }
                } else if (location.lastIndexOf("http://") != -1) {
                    // 加载网络资源
                    final InputStream in = new URL(location).openStream();
                    // The finally blocks close each stream even when decoding throws.
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } else {
                    // 加载assets文件夹中的资源
                    final InputStream in = this.context.getResources().getAssets().open(directory + "/" + location);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                }

                // LogoBuilder receives the decoded bitmap, which is null when decoding fails, and
                // its result becomes the bean's logo.
                final LogoBuilder logo = new LogoBuilder(this.context, bitmap);
                bean.setLogo(logo.build());
            }
        } catch (IOException e1) {
            // An IOException from any later step, such as a failed image fetch, skips the rest, so
            // the parsed bean is returned without a logo.
            e1.printStackTrace();
        }

        return bean;
    }
}
