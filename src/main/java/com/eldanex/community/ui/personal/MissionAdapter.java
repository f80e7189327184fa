/*
 * Binds the missions list of TheNewMissionActivity to rows, reading the list directly, so the
 * activity must call notifyDataSetChanged after changing it. A claim tap sends the mission's
 * taskId through the activity's taskRequest.
 */
package com.eldanex.community.ui.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.model.Mission;

/** The mission rows: title, reward in coins, and the claim button of a finished mission. */
public class MissionAdapter extends BaseAdapter {

	private final TheNewMissionActivity activity;

	public MissionAdapter(TheNewMissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.missions.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.missions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.new_mission_item, parent, false);
		}
		final Mission mission = activity.missions.get(position);
		((TextView) convertView.findViewById(R.id.mission_title)).setText(mission.title);
		TextView reward = (TextView) convertView.findViewById(R.id.mission_reward);
		reward.setText(String.valueOf(mission.reward));
		// setCompoundDrawables draws a drawable only at the bounds it already has, so the reward
		// drawable must come with its bounds set.
		reward.setCompoundDrawables(TheNewMissionActivity.getRewardDrawable(activity), null, null, null);
		Button claim = (Button) convertView.findViewById(R.id.mission_claim);
		// Status 0 hides the button and status 1 shows it enabled as claim. Any other value, for
		// example 2, shows it disabled as claimed.
		claim.setVisibility(mission.status == 0 ? View.GONE : View.VISIBLE);
		claim.setEnabled(mission.status == 1);
		claim.setText(mission.status == 1 ? R.string.new_mission_claim : R.string.new_mission_claimed);
		// The listener is set on every bind, since a recycled row would otherwise keep the
		// listener of the mission it showed before.
		claim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.taskRequest.requestReward(mission.taskId);
			}
		});
		return convertView;
	}
}
