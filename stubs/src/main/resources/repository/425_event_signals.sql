-- Event bus signals (part bus): the signal queue (a queue named S...), whose signals of a rule
-- (repeat notifications, durations) come due at their time (READY_TIME; null: at once), as the
-- repository queues them with a delay (EmEventBus.signal).
INSERT INTO EM_EV_BUS_QUEUES (QUEUE_NAME) VALUES ('SIGNAL_Q1');
ALTER TABLE EM_EV_BUS_MSGS ADD COLUMN IF NOT EXISTS READY_TIME DATE;
