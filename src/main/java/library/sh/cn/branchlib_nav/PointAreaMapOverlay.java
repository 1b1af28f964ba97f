/*
 * Keeps a growing list of map markers and supplies it to ItemizedOverlay. Each addOverlay calls
 * populate, which makes the overlay read size and createItem again, so added points show without
 * further calls.
 */
package library.sh.cn.branchlib_nav;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The libraries and the current position marked on a map, each with the given marker (its bounds
 * are set by the caller).
 */
public class PointAreaMapOverlay extends ItemizedOverlay<OverlayItem>
{
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

	public PointAreaMapOverlay(Drawable marker, Context context)
	{
		super(marker);
	}

	public void addOverlay(OverlayItem overlay)
	{
		mOverlays.add(overlay);
		// populate must follow every change to the list, because ItemizedOverlay draws from what
		// it last read through size and createItem.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i)
	{
		// i ranges from 0 to size() - 1 and follows the order in which points were added.
		return mOverlays.get(i);
	}

	@Override
	public int size()
	{
		return mOverlays.size();
	}
}
