/*
 * Lists invitees in item_invite_record rows, each showing a masked username and a date. There is
 * no header, so each adapter position maps straight to a list index. The timestamp is converted
 * from seconds to milliseconds and formatted in English as year-month-day.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.gsonbean.InviteRecordRsq;

import java.util.List;

import app.util.FormatUtils;

public class InviteRecordAdapter extends RecyclerView.Adapter<InviteRecordAdapter.InviteViewHolder> {
    private List<InviteRecordRsq.DataBean.InviteesBean> invitees;

    public InviteRecordAdapter(List<InviteRecordRsq.DataBean.InviteesBean> inviteesBean) {
        super();
        this.invitees = inviteesBean;
    }

    // 将 @ 前最多三个字符替换为 ***
    private String maskEmail(String email) {
        int atIndex = email.indexOf("@");
        StringBuilder stringBuilder = new StringBuilder(email);
        int i = 0;
        int start = atIndex - 3;
        if (start >= 0) {
            i = start;
        }
        stringBuilder.replace(i, atIndex, "***");
        return stringBuilder.toString();
    }

    @Override
    public int getItemCount() {
        List<InviteRecordRsq.DataBean.InviteesBean> list = this.invitees;
        // A null list counts as zero rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onBindViewHolder(InviteViewHolder inviteViewHolder, int i) {
        inviteViewHolder.emailTv.setText(maskEmail(this.invitees.get(i).getUsername()));
        inviteViewHolder.timeTv.setText(FormatUtils.INSTANCE.formatTimestampEnglish(this.invitees.get(i).getTimestamp() * 1000L, "yyyy-MM-dd"));
        // Divider choice: only the last invitee shows the bottom line, all others the top line.
        if (i == this.invitees.size() - 1) {
            inviteViewHolder.topLine.setVisibility(View.GONE);
            inviteViewHolder.bottomLine.setVisibility(View.VISIBLE);
            return;
        }
        inviteViewHolder.topLine.setVisibility(View.VISIBLE);
        inviteViewHolder.bottomLine.setVisibility(View.GONE);
    }

    @Override
    public InviteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent's context, so the adapter needs no Context of its own.
        return new InviteViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_invite_record, viewGroup, false));
    }

    static class InviteViewHolder extends RecyclerView.ViewHolder {
        final TextView emailTv;
        final View bottomLine;
        final TextView timeTv;
        final View topLine;

        InviteViewHolder(View view) {
            super(view);
            this.emailTv = view.findViewById(R.id.email_tv);
            this.timeTv = view.findViewById(R.id.time_tv);
            this.topLine = view.findViewById(R.id.line1);
            this.bottomLine = view.findViewById(R.id.line2);
        }
    }
}
