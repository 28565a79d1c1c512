package com.evsanor.mdc.events;

import android.app.Activity;
import android.view.View;

import com.evsanor.data.TimeCategory;

import java.util.Map;

// AsyncTask to load the event permissions of a user.
public class EventCountsTask extends BaseEventTask
{
	final MDCActivity activity;
	
	protected EventCountsTask (MDCActivity a, Activity a2)
	{
		super(a2);
		activity = a;
	}
	
	// AsyncTask implementation.
	protected Map loadPermissions (Integer... userId)
	{
		Map result;
		try
		{
			result = activity.repository.loadPermissions(userId[0]);
		}
		catch (Exception ex)
		{
			exception = ex;
			result = null;
		}
		
		return result;
	}
	
	public void updateEventViews (Map result)
	{
		super.onPostExecute(result);
		
		if (exception != null)
			activity.onTaskError (exception);
		
		else
		{
			for (TimeCategory category: TimeCategory.values())
			{
				// Permissions are keyed by the category's type code. A category missing from the
				// map counts as zero, not permitted.
				Integer permission = (Integer)result.get(category.getTypeCode());
				if (permission == null)
					permission = 0;
				
				boolean permitted = permission > 0;
				int licType = activity.createDefaultConnection().getProductType();
				
				// Licence type 0 enables every category. Otherwise a category shows only if its
				// layout mode is at most the licence type. With type 2, a mode-3 row is hidden.
				boolean enabled = (
				    licType == 0 ||
				    category.getLayoutMode() <= licType); 
				
				int[] layoutIds;
				View rowView = activity.findViewById(category.getRowLayoutId());
				if (enabled)
				{
					rowView.setVisibility(View.VISIBLE);
					
					layoutIds = category.getButtonLayoutIds();
					int[] disabledLayoutIds = category.getNoButtonLayoutIds();
					
					// Part counters always stay visible and only become clickable when permitted.
					if ((category == TimeCategory.GOOD_PARTS) || (category == TimeCategory.SCRAPPED_PARTS))
					{
						if (layoutIds.length > 0)
						{
							// For count and scrap counts, we enable or disable
							// clicking the counter button.
							for (int id: layoutIds)
							{
								View layout = activity.findViewById(id);
								layout.setClickable(permitted);
								layout.invalidate();
							}
						}
					}
					else
					{
						if (layoutIds.length > 0)
						{
							// For timed events we are interested in showing or
							// hiding the timer button.
							for (int id: layoutIds)
							{
								View layout = activity.findViewById(id);
								// INVISIBLE keeps the layout's space, so the row does not shift
								// when the buttons swap.
								layout.setVisibility(permitted ? View.VISIBLE : View.INVISIBLE);
								layout.invalidate();
							}
						}
						
						if (disabledLayoutIds.length > 0)
						{
							// For timed events we also show the other layouts
							// when they are not permitted.
							for (int id: disabledLayoutIds)
							{
								View layout = activity.findViewById(id);
								// The alternate layouts are the inverse of the timer buttons:
								// exactly one of the two sets shows.
								layout.setVisibility(permitted ? View.INVISIBLE : View.VISIBLE);
								layout.invalidate();
							}
						}
					}
				}
				else
					rowView.setVisibility(View.GONE);
			}
		}
	}
	
	// BaseEventTask implementation.
	protected Object doInBackground (Object... params)
	{
		return loadPermissions((Integer)params[0]);
	}

	public void onPostExecute (Object result)
	{
		updateEventViews ((Map)result);
	}
}
