package com.ralvivan;

/**
 * The MAC registers that host commands address.
 */
enum MacRegister {
    OxF000HostCommandBlock_HST_CMD(0xF000);

    private final int address;

    MacRegister(int address) {
        this.address = address;
    }

    public int getAddress() {
        return address;
    }
}
