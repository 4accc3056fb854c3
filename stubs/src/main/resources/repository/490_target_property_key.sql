-- A target's properties (part bus): one row a property name, which its agent's next upload of the
-- target replaces (the loader updates the row that the key finds).
ALTER TABLE MGMT_TARGET_PROPERTIES ADD PRIMARY KEY (TARGET_GUID, PROPERTY_NAME);
