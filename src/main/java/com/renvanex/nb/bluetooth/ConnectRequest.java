/*
 * A value object for one queued outgoing connection, made of a remote address and an RFCOMM
 * channel, whose equality lets the queue skip duplicates.
 */
package com.renvanex.nb.bluetooth;

class ConnectRequest{
    public String address;
    public int channel;
    final ConnectionManager outer;

    public ConnectRequest(ConnectionManager outer,String address, int channel) {
        this.outer = outer;
        this.address = address;
        this.channel = channel;
    }

    private ConnectionManager getOuter() {
        return outer;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ConnectRequest other = (ConnectRequest) obj;
        // The owning manager takes part in equality, and hashCode mixes it in the same way, so the
        // two stay consistent.
        if (!getOuter().equals(other.getOuter()))
            return false;
        if (channel != other.channel)
            return false;
        // Two null addresses count as equal, but a null and a non-null address do not.
        if(address == null){
            if(other.address != null){
                return false;
            }
        }else if (!address.equals(other.address))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using the usual multiplier of 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + getOuter().hashCode();
        result = prime * result + channel;
        result = prime * result + ((address == null) ? 0 : address.hashCode());
        return result;
    }
}
