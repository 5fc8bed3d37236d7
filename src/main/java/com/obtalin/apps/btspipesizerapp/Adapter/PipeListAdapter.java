package com.obtalin.apps.btspipesizerapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalin.apps.btspipesizerapp.MainActivity;
import com.obtalin.apps.btspipesizerapp.R;

import java.util.List;

/**
 * Rows of the consumer list. Each row given to the constructor or added later is also sized: its
 * SFU times its count is added to MainActivity's sums, the sums are turned into GPM, and the flow
 * velocity of each stream in the 16, 20, 25 and 32 mm pipes is set before the summary is redrawn.
 */
public class PipeListAdapter extends RecyclerView.Adapter<PipeListAdapter.RowHolder> {

    private final Context context;
    private final List<String> consumerNames;
    private final List<String> controllerNames;
    private final List<String> counts;

    public PipeListAdapter(Context context, List<String> consumerNames, List<String> controllerNames, List<String> counts) {
        this.context = context;
        this.consumerNames = consumerNames;
        this.controllerNames = controllerNames;
        this.counts = counts;
        for (int i = 0; i < consumerNames.size(); i++) {
            sizeRow(consumerNames.get(i), controllerNames.get(i), counts.get(i));
        }
    }

    public void addItem(String consumer, String controller, String count) {
        consumerNames.add(consumer);
        controllerNames.add(controller);
        counts.add(count);
        notifyItemInserted(consumerNames.size() - 1);
        sizeRow(consumer, controller, count);
    }

    public List<String> getConsumerNames() {
        return consumerNames;
    }

    public List<String> getControllerNames() {
        return controllerNames;
    }

    public List<String> getCounts() {
        return counts;
    }

    /**
     * Finds the consumer's row by consumer and controller name. MainActivity.consumerNames starts
     * with the prompt entry, so its index is one ahead of the other lists.
     */
    private void sizeRow(String consumer, String controller, String count) {
        for (int i = 0; i < MainActivity.controllerNames.size(); i++) {
            if (MainActivity.consumerNames.get(i + 1).equals(consumer) && MainActivity.controllerNames.get(i).equals(controller)) {
                int number = Integer.parseInt(count);
                MainActivity.sumColdSfu += Double.parseDouble(MainActivity.coldSfuValues.get(i)) * number;
                MainActivity.sumHotSfu += Double.parseDouble(MainActivity.hotSfuValues.get(i)) * number;
                MainActivity.sumTotalSfu += Double.parseDouble(MainActivity.totalSfuValues.get(i)) * number;
                break;
            }
        }

        MainActivity.sumColdGpm = toGpm(MainActivity.sumColdSfu);
        MainActivity.sumHotGpm = toGpm(MainActivity.sumHotSfu);
        MainActivity.sumTotalGpm = toGpm(MainActivity.sumTotalSfu);

        MainActivity.cold16Value = velocity(MainActivity.sumColdGpm, 16);
        MainActivity.cold20Value = velocity(MainActivity.sumColdGpm, 20);
        MainActivity.cold25Value = velocity(MainActivity.sumColdGpm, 25);
        MainActivity.cold32Value = velocity(MainActivity.sumColdGpm, 32);
        MainActivity.hot16Value = velocity(MainActivity.sumHotGpm, 16);
        MainActivity.hot20Value = velocity(MainActivity.sumHotGpm, 20);
        MainActivity.hot25Value = velocity(MainActivity.sumHotGpm, 25);
        MainActivity.hot32Value = velocity(MainActivity.sumHotGpm, 32);
        MainActivity.total16Value = velocity(MainActivity.sumTotalGpm, 16);
        MainActivity.total20Value = velocity(MainActivity.sumTotalGpm, 20);
        MainActivity.total25Value = velocity(MainActivity.sumTotalGpm, 25);
        MainActivity.total32Value = velocity(MainActivity.sumTotalGpm, 32);

        ((MainActivity) context).refreshSummaryViews();
    }

    /**
     * GPM of an SFU sum: the table's value where it holds the sum, else a straight line between
     * the rows below and above it. Below the first row the line starts at 0 SFU, 0 GPM. Above the
     * last row there is no upper row, so the last row's GPM is kept.
     */
    private Double toGpm(Double sfu) {
        Double gpm = MainActivity.repository.findGpmBySfu(sfu);
        if (sfu <= 0 || gpm > 0) {
            return gpm;
        }
        Double lowerSfu = MainActivity.repository.findLowerSfu(sfu);
        Double upperSfu = MainActivity.repository.findUpperSfu(sfu);
        Double lowerGpm = MainActivity.repository.findGpmBySfu(lowerSfu);
        if (upperSfu == 0) {
            return lowerGpm;
        }
        Double upperGpm = MainActivity.repository.findGpmBySfu(upperSfu);
        return lowerGpm + (sfu - lowerSfu) * (upperGpm - lowerGpm) / (upperSfu - lowerSfu);
    }

    /**
     * Flow velocity in m/s of a flow in GPM through a bore of the given diameter in mm.
     */
    private Double velocity(Double gpm, int diameter) {
        return gpm * 0.0000630902 / (Math.PI / 4 * Math.pow(diameter / 1000.0, 2));
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.pipe_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        holder.consumer.setText(consumerNames.get(position));
        holder.controller.setText(controllerNames.get(position));
        holder.count.setText(MainActivity.digitConverter.localize(counts.get(position)));
    }

    @Override
    public int getItemCount() {
        return consumerNames.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        TextView consumer, controller, count;

        RowHolder(View view) {
            super(view);
            consumer = view.findViewById(R.id.row_consumer_tv);
            controller = view.findViewById(R.id.row_controller_tv);
            count = view.findViewById(R.id.row_count_tv);
            consumer.setTypeface(MainActivity.settingsHelper.isEnglish() ? MainActivity.fontHelper.getLatinFont() : MainActivity.fontHelper.getPersianFont());
            controller.setTypeface(consumer.getTypeface());
            count.setTypeface(consumer.getTypeface());
        }
    }
}
