package com.kg.v1.update;

/**
 * Posted on the default EventBus when the app-upgrade dialog comes up; the red packet and task
 * dialogs close on it so that the upgrade is not hidden behind them.
 */
public class UpgradeEvent {
}
