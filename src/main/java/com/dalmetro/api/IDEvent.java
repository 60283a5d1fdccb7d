/*
 * Event typed ID that copies its title and message from an ID.
 */
package com.dalmetro.api;

class IDEvent extends Event {
    IDEvent(ID id) {
        super();
        this.setType(Event.EventTypeInternal.ID)
                .setTitle(id.getTitle())
                .setMessage(id.getMessage());
    }

}
