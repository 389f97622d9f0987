/*
 * Defines the slots a carousel holder can occupy, each with an integer id that getValue maps back
 * to a slot.
 */
package com.dorrifen.banking.android.commons.ui.carousel;

public abstract class Carousel {

    public static enum HolderPosition {

        ABOVE(-1),

        TOP(1),

        MIDDLE(3),

        BOTTOM(5),

        BELOW(7),

        OUTSIDE(0);

        protected int posId;
        protected int actualPosId;
        
        @SuppressWarnings("unused")
        HolderPosition(int pos) {
            posId = pos;
        }
        
        public final int getPosId() {
        	return this.posId;  
        }
        
        public final boolean compare(int position) {
        	return posId == position;
        }

        /**
         * Scans the values in declaration order and returns the first with a matching id, so 3
         * gives MIDDLE, while an unlisted id such as 2 falls through to OUTSIDE.
         */
        public static HolderPosition getValue(int position) {
        	HolderPosition[] holderPositions = HolderPosition.values();
        	for (int i = 0; i < holderPositions.length; i++) {
        		if (holderPositions[i].compare(position)) {
        			return holderPositions[i];
        		}
        	}
        	return OUTSIDE;
        }
        
		public final int getActualPos() {
			return actualPosId;
		}
    }
}
