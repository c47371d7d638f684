package com.fentalix.tool.view;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentalix.entrance.tiles.LightTile;
import com.fentalix.entrance.tiles.MemoryCleanTile;
import com.fentalix.entrance.tiles.MobileDataTile;
import com.fentalix.entrance.tiles.ProcessCleanTile;
import com.fentalix.entrance.tiles.WifiTile;
import com.fentalix.tool.ResourceLookup;

/**
 * 锁屏操作面板的默认内容：一行快捷开关（WiFi、移动数据、手电筒、内存清理、进程清理），
 * 下面是音乐的上一首、播放/暂停、下一首按钮.<br/>
 * 按钮把对应的媒体按键事件交给系统当前的播放器.
 */
public class DefaultView extends LinearLayout implements View.OnClickListener {
	private final LinearLayout buttons;
	private final Button previousButton;
	private final Button playButton;
	private final Button nextButton;

	public DefaultView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout tiles = new LinearLayout(context);
		for (View tile : new View[] { new WifiTile(context), new MobileDataTile(context), new LightTile(context),
				new MemoryCleanTile(context), new ProcessCleanTile(context) }) {
			tiles.addView(tile, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(tiles);
		buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		addView(buttons);
		previousButton = addButton(context, "music_previous");
		playButton = addButton(context, "music_play_pause");
		nextButton = addButton(context, "music_next");
	}

	private Button addButton(Context context, String textName) {
		Button button = new Button(context);
		button.setText(ResourceLookup.getStringId(context, textName));
		button.setOnClickListener(this);
		buttons.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public void onClick(View v) {
		int keyCode;
		if (v == previousButton) {
			keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
		} else if (v == nextButton) {
			keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
		} else {
			keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
		}
		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
