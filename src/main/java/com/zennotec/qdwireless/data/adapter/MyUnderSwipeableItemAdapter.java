package com.zennotec.qdwireless.data.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionDefault;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.entity.CarEntity;

import java.util.List;

/**
 * Saved cars, one row each. Swiping a row left pins it open over a delete button; a tap on a
 * pinned row or on the button is reported to the listener with the row's view.
 */
public class MyUnderSwipeableItemAdapter extends RecyclerView.Adapter<MyUnderSwipeableItemAdapter.ViewHolder>
        implements SwipeableItemAdapter<MyUnderSwipeableItemAdapter.ViewHolder> {

    /** How far a pinned row stays open, as a share of its width. */
    private static final float PINNED_AMOUNT = -0.3f;

    public interface EventListener {
        void onItemRemoved(int position);

        void onItemPinned(int position);

        void onItemViewClicked(View v);

        void onUnderSwipeableViewButtonClicked(View v);
    }

    static class ViewHolder extends AbstractSwipeableItemViewHolder {
        final View container;
        final TextView plate;
        final TextView count;
        final View delete;

        ViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.container);
            plate = (TextView) v.findViewById(R.id.tv_plate);
            count = (TextView) v.findViewById(R.id.tv_count);
            delete = v.findViewById(R.id.btn_delete);
        }

        @Override
        public View getSwipeableContainerView() {
            return container;
        }
    }

    private final List<CarEntity> cars;
    private EventListener eventListener;

    public MyUnderSwipeableItemAdapter(List<CarEntity> cars) {
        this.cars = cars;
        setHasStableIds(true);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public CarEntity getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(cars.get(position));
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_car_swipeable, parent, false));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onItemViewClicked(holder.itemView);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onUnderSwipeableViewButtonClicked(holder.itemView);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CarEntity car = cars.get(position);
        holder.plate.setText("鲁" + car.getPlateNum().toUpperCase());
        holder.count.setText("违章：" + (car.getWzInfo() == null ? 0 : car.getWzInfo().size()));
        holder.setMaxLeftSwipeAmount(PINNED_AMOUNT);
        holder.setSwipeItemHorizontalSlideAmount(car.isPinnedToSwipeLeft() ? PINNED_AMOUNT : 0);
    }

    @Override
    public int onGetSwipeReactionType(ViewHolder holder, int position, int x, int y) {
        return cars.get(position).getSwipeReactionType();
    }

    @Override
    public void onSwipeItemStarted(ViewHolder holder, int position) {
    }

    @Override
    public void onSetSwipeBackground(ViewHolder holder, int position, int type) {
    }

    @Override
    public SwipeResultAction onSwipeItem(ViewHolder holder, final int position, int result) {
        final CarEntity car = cars.get(position);
        if (result == SwipeableItemConstants.RESULT_SWIPED_LEFT) {
            return new SwipeResultActionMoveToSwipedDirection() {
                @Override
                protected void onPerformAction() {
                    if (!car.isPinnedToSwipeLeft()) {
                        car.setPinnedToSwipeLeft(true);
                        notifyItemChanged(position);
                        if (eventListener != null) {
                            eventListener.onItemPinned(position);
                        }
                    }
                }
            };
        }
        return new SwipeResultActionDefault() {
            @Override
            protected void onPerformAction() {
                if (car.isPinnedToSwipeLeft()) {
                    car.setPinnedToSwipeLeft(false);
                    notifyItemChanged(position);
                }
            }
        };
    }
}
