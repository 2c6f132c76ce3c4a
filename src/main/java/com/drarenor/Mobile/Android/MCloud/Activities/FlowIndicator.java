package com.drarenor.Mobile.Android.MCloud.Activities;

/**
 * Indicator which will be place to a ViewFlow;
 *
         */
        public interface FlowIndicator extends com.drarenor.Mobile.Android.MCloud.Activities.ViewFlow.ViewSwitchListener {
            /**
             * Inject the Indicator to a ViewFlow to indicator;
             *
             * @param view ViewFlow;
             */
                void setViewFlow(ViewFlow view);

                /**
                 * Called with the new horizontal and vertical scroll offsets, followed by the
                 * previous ones.
                 */
                void onScrolled(int h, int v, int oldh, int oldv);
                }
