/*
 * An empty package-private class with no fields or methods.
 */
package com.evrovan.baby.activities;

class EmptyHolder {
}
