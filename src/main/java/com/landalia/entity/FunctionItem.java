/*
 * Pairs a function type code with an int array named imageSrc. Both are stored and returned by
 * reference through the constructor, getters and setters.
 */
package com.landalia.entity;

public class FunctionItem {
        public int functionType;
        public int[] imageSrc;

        public FunctionItem(int[] imageSrc, int functionType) {
            this.imageSrc = imageSrc;
            this.functionType = functionType;
        }


        public int getFunctionType() {
            return functionType;
        }

        public int[] getImageSrc() {
            return imageSrc;
        }


        public void setFunctionType(int functionType) {
            this.functionType = functionType;
        }

        public void setImageSrc(int[] imageSrc) {
            this.imageSrc = imageSrc;
        }


}
