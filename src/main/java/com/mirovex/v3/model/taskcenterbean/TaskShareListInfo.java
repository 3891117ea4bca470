package com.mirovex.v3.model.taskcenterbean;

/**
 * One entry of the task center's share list (a recommended video). Nothing reads its fields yet.
 */
public class TaskShareListInfo {
}
